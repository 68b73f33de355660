/*
 * Shows the vehicle administration menu: three expandable groups (motor vehicle, driving licence,
 * inspection), a link to a subject-three screen, and a back header. onCreate reports the module,
 * then initView fills the view fields and initAction registers this activity as the one click
 * listener for all of them, so that order matters. onClick switches on view id. A group header
 * expands its own child panel and hides the other two. Each business button opens
 * MotorDepartmentHintActivity with its own "motor" code from 1 to 9. The header and the hardware
 * back key both end the activity, but only the key path first clears some held references.
 */
package com.welsatro.ningbo.traffic.ui.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.util.PostModuleActionUtils;
import com.welsatro.ningbo.traffic.ui.util.RefreshUtils;

public class CheGuanSuoActivity extends BaseActivity implements View.OnClickListener{
	private ImageView iv_cheguansuo_title;
	private TextView tv_cheguansuo_title;
	private LinearLayout include_cheguansuo;
	private TextView motordepartment_motorbusiness_reissueplate_btn,motordepartment_motorbusiness_reissuedriverlicense_btn,
	motordepartment_motorbusiness_contactchange_btn;
	private TextView motordepartment_carcheckbusiness_reissuequalify_btn,motordepartment_carcheckbusiness_delegate_btn;
	
	/**
	 * Each *_group header pairs with a *_child panel except kemu_group, which has no panel and
	 * opens a separate screen instead.
	 */
	private LinearLayout jidongche_group,chejian_group,jiashizheng_group,kemu_group,chejian_child,jiashizheng_child,jidongche_child;
    private TextView motordepartment_driverlicensebusiness_lostreissue_btn, motordepartment_driverlicensebusiness_lowerdriverlicense_btn, 
    motordepartment_driverlicensebusiness_destoryreissue_btn, motordepartment_driverlicensebusiness_contactinfochange_btn;
	
	/**
	 * Shared by all business buttons; each click replaces it with a fresh Bundle before attaching
	 * it to the intent, so no extras carry over from an earlier click.
	 */
	Bundle bundle = null;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cheguansuo);
        
        
        // Reports this screen under module id "9" right after the layout is set, once for each
        // creation of the activity.
        new PostModuleActionUtils(CheGuanSuoActivity.this).postModuleAction("9");
        
        // initView must run before initAction, because initAction dereferences every view field
        // and would throw if any were still null.
        initView();
        initAction();
    }
    
    @Override
    public void onClick(View arg0) {
    	switch(arg0.getId()){
    		// The back header only finishes; it skips the reference clearing that exit() does for
    		// the back key.
    		case R.id.include_cheguansuo :
    			finish();
    			break;
    		case R.id.jidongche_group:
				// Expanding is one-way: clicking a group that is already open leaves it open, and
				// its two sibling panels are always hidden, so at most one child panel is visible
				// after any group click.
				if(jidongche_child.getVisibility() == View.GONE){
					jidongche_child.setVisibility(View.VISIBLE);
	    		}
				jiashizheng_child.setVisibility(View.GONE);
				chejian_child.setVisibility(View.GONE);
				break;
    			
			// Business buttons map to "motor" codes: 1-3 are motor vehicle items, 4-7 driving
			// licence items, 8-9 inspection items. The hint activity receives only that int, for
			// example 5 for the lower-licence button.
			case R.id.motordepartment_motorbusiness_reissueplate_btn:
				intent = new Intent(this,MotorDepartmentHintActivity.class);
				bundle = new Bundle();
				bundle.putInt("motor",1);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			case R.id.motordepartment_motorbusiness_reissuedriverlicense_btn://补领行驶证
				intent = new Intent(this,MotorDepartmentHintActivity.class);
				bundle = new Bundle();
				bundle.putInt("motor",2);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			case R.id.motordepartment_motorbusiness_contactchange_btn://联系方式变更
				intent = new Intent(this,MotorDepartmentHintActivity.class);
				bundle = new Bundle();
				bundle.putInt("motor",3);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			case R.id.jiashizheng_group:
				if(jiashizheng_child.getVisibility() == View.GONE){
					jiashizheng_child.setVisibility(View.VISIBLE);
	    		}
	    		
	    		jidongche_child.setVisibility(View.GONE);
	    		chejian_child.setVisibility(View.GONE);
				break;
			case R.id.motordepartment_driverlicensebusiness_lostreissue_btn:
				intent = new Intent(this,MotorDepartmentHintActivity.class);
				bundle = new Bundle();
				bundle.putInt("motor",4);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			case R.id.motordepartment_driverlicensebusiness_lowerdriverlicense_btn:
				intent = new Intent(this,MotorDepartmentHintActivity.class);
				bundle = new Bundle();
				bundle.putInt("motor",5);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			case R.id.motordepartment_driverlicensebusiness_destoryreissue_btn:
				intent = new Intent(this,MotorDepartmentHintActivity.class);
				bundle = new Bundle();
				bundle.putInt("motor",6);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			case R.id.motordepartment_driverlicensebusiness_contactinfochange_btn://驾驶证联系方式变更
				intent = new Intent(this,MotorDepartmentHintActivity.class);
				bundle = new Bundle();
				bundle.putInt("motor",7);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			case R.id.chejian_group:
				if(chejian_child.getVisibility() == View.GONE){
					chejian_child.setVisibility(View.VISIBLE);
	    		}
	    		
	    		jidongche_child.setVisibility(View.GONE);
	    		jiashizheng_child.setVisibility(View.GONE);
				break;
			case R.id.motordepartment_carcheckbusiness_reissuequalify_btn:
				intent = new Intent(this,MotorDepartmentHintActivity.class);
				bundle = new Bundle();
				bundle.putInt("motor",8);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			case R.id.motordepartment_carcheckbusiness_delegate_btn:
				intent = new Intent(this,MotorDepartmentHintActivity.class);
				bundle = new Bundle();
				bundle.putInt("motor",9);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			// Subject-three has no child panel; it launches its own activity with no extras.
			case R.id.kemu_group:
				intent = new Intent(this,MotorDepartmentSubjectThreeHintActivity.class);
				startActivity(intent);
				break;
			
    	}
    }
    
    public void initView(){ 
    	// Populates the view fields used by initAction; this activity does no view lookups of its
    	// own.
    	RefreshUtils.initGui(this);
    }
    
    public void initAction(){
    	include_cheguansuo.setOnClickListener(this);//返回
    	
    	jidongche_group.setOnClickListener(this);//机动车类
    	// Child panels get this listener too, but onClick has no case for their ids, so taps on a
    	// panel's background do nothing.
    	jidongche_child.setOnClickListener(this);
    	jiashizheng_group.setOnClickListener(this);//驾驶证类
    	jiashizheng_child.setOnClickListener(this);
    	chejian_group.setOnClickListener(this);//违章车检
    	chejian_child.setOnClickListener(this);
    	
    	kemu_group.setOnClickListener(this);//三科目
    	
    	//汽车业务
    	motordepartment_motorbusiness_reissueplate_btn.setOnClickListener(this);//补领牌证和登记证书
    	motordepartment_motorbusiness_reissuedriverlicense_btn.setOnClickListener(this);//补领机动车行驶证
    	motordepartment_motorbusiness_contactchange_btn.setOnClickListener(this);//汽车联系方式变更
    	
    	//车检业务
    	motordepartment_carcheckbusiness_reissuequalify_btn.setOnClickListener(this);//补领检验合格标志
    	motordepartment_carcheckbusiness_delegate_btn.setOnClickListener(this);//代理人
    	
    	
    	//驾驶证业务
    	motordepartment_driverlicensebusiness_lostreissue_btn.setOnClickListener(this);//补领
    	motordepartment_driverlicensebusiness_lowerdriverlicense_btn.setOnClickListener(this);//其他地区降级换证
    	motordepartment_driverlicensebusiness_destoryreissue_btn.setOnClickListener(this);//证件损毁
    	motordepartment_driverlicensebusiness_contactinfochange_btn.setOnClickListener(this);//联系方式变更
    	
     }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            exit();
            break;
        }
    	
    	// Returns true for back so the default back handling does not run again after exit();
    	// other keys fall through to the superclass.
    	return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }
    
    /**
     * Clears the three motor-business buttons and the shared intent and bundle. It is called only
     * from exit(), just before finish().
     */
    public void destoryResouce(){
    	motordepartment_motorbusiness_reissueplate_btn = null;
    	motordepartment_motorbusiness_reissuedriverlicense_btn = null;
    	motordepartment_motorbusiness_contactchange_btn = null;
    	intent = null;
    	bundle = null;
    }
    
    public void exit(){
    	destoryResouce();
        finish();
    }
}
