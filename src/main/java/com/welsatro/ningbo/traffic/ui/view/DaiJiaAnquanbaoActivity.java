/*
 * Lets the user edit and save two safety-contact phone numbers, an account and a password held in
 * a shared DaiJiaPerference object. onCreate injects the views, loads the stored values into the
 * form and fills the account field from the logged-in user's phone number, locking it. The two
 * import links open the system contact picker with request code 0 or 1, and onActivityResult
 * writes the picked contact's number into the first or second field by that code. Saving needs at
 * least one contact number, then writes all four fields back and commits them.
 */
package com.welsatro.ningbo.traffic.ui.view;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.entity.DaiJiaPerference;
import com.welsatro.ningbo.traffic.ui.entity.GlobalBean;

import net.duohuo.dhroid.ioc.InjectUtil;
import net.duohuo.dhroid.ioc.IocContainer;
import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * 安全宝信息设置
 * @ClassName: DaiJiaAnquanbaoActivity 代驾
 */
public class DaiJiaAnquanbaoActivity extends BaseTittleActivity {

    @InjectView(id = R.id.title_text)
    private TextView title_text;
    @InjectView(click = "onBtnClick", id = R.id.ib_back)
    private ImageButton ib_back;
    @InjectView(id = R.id.et_safe_contact)
    private EditText et_safe_contact;
    @InjectView(click = "onBtnClick", id = R.id.tv_contact_import)
    private TextView tv_contact_import;
    @InjectView(id = R.id.et_safe_contact2)
    private EditText et_safe_contact2;
    @InjectView(click = "onBtnClick", id = R.id.tv_contact_import2)
    private TextView tv_contact_import2;
    @InjectView(id = R.id.et_safe_account)
    private EditText et_safe_account;
    @InjectView(id = R.id.et_safe_pwd)
    private EditText et_safe_pwd;
    @InjectView(click = "onBtnClick", id = R.id.btn_safe_save)
    private Button btn_safe_save;
    @InjectView(id = R.id.tv_webaddr)
    private TextView tv_webaddr;

    /**
     * Shared instance from IocContainer, read in onCreate to fill the form and written back on
     * save.
     */
    private DaiJiaPerference daiJiaPerference;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.daijia_anquanbao);
        // Must run after setContentView so the annotated views are found in the inflated layout;
        // the click names in the annotations route taps to onBtnClick.
        InjectUtil.inject(this);

        daiJiaPerference = IocContainer.getShare().get(DaiJiaPerference.class);
        // Loaded before the fields are read so the form shows the last committed values.
        daiJiaPerference.load();

        et_safe_contact.setText(daiJiaPerference.safeTel);
        et_safe_contact2.setText(daiJiaPerference.safeTel2);

        // The account comes from the login result, not from the stored preference, and is
        // disabled; save still reads this field, so safeAccount is stored as the login phone
        // number.
        et_safe_account.setText(GlobalBean.getInstance().loginResult.PhoneNumber);
        et_safe_account.setEnabled(false);
        et_safe_pwd.setText(daiJiaPerference.safePwd);

        title_text.setText("安全宝");
        tv_webaddr.setText("http://www.portal.example:8070/app3/account/safetyLogin.jsp");
    }

    public void onBtnClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.tv_contact_import:
                // Request code 0 tells onActivityResult to fill the first contact field.
                startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 0);
                break;
            case R.id.tv_contact_import2:
                // Request code 1 selects the second contact field.
                startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 1);
                break;
            case R.id.btn_safe_save:
                String safeTel = et_safe_contact.getText().toString();
                String safeTel2 = et_safe_contact2.getText().toString();
                String safeAccount = et_safe_account.getText().toString();
                String safePwd = et_safe_pwd.getText().toString();
                // Only fails when both are empty, so a number in either field alone is enough;
                // whitespace is not trimmed and counts as content.
                if (TextUtils.isEmpty(safeTel) && TextUtils.isEmpty(safeTel2)) {
                    show_message("请添加至少一个安全联系人");
                    return;
                }
                // Empty values are stored as "" rather than left as they are.
                if (TextUtils.isEmpty(safeAccount))
                    safeAccount = "";
                if (TextUtils.isEmpty(safePwd))
                    safePwd = "";

                daiJiaPerference.safeTel = safeTel;
                daiJiaPerference.safeTel2 = safeTel2;
                daiJiaPerference.safeAccount = safeAccount;
                daiJiaPerference.safePwd = safePwd;
                // All four values are committed together; the success message is shown once commit
                // has been called.
                daiJiaPerference.commit();

                show_message("保存成功");
                break;
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 如果是直接从通讯录选择联系人
        if (resultCode == RESULT_OK) {
            ContentResolver reContentResolverol = getContentResolver();
            Uri contactData = data.getData();
            // The picked contact's URI identifies one contact, so the first row is the one read.
            Cursor cursor = managedQuery(contactData, null, null, null, null);
            cursor.moveToFirst();
            // 获得联系人的名字
            String username = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            Log.d("wwq", "---username---" + username);

            // 条件为联系人ID
            String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            // 获得DATA表中的电话号码，条件为联系人ID,因为手机号码可能会有多个
            Cursor phone = reContentResolverol.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
            // A contact can have several numbers; each pass overwrites the field, so the last
            // number returned stays in it.
            while (phone.moveToNext()) {
                String usernumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                Log.d("wwq", "---usernumber---" + usernumber);
                // Request codes other than 0 and 1 leave both fields unchanged.
                if (requestCode == 0)
                    et_safe_contact.setText(usernumber);
                else if (requestCode == 1)
                    et_safe_contact2.setText(usernumber);
            }
        }
    }
}
