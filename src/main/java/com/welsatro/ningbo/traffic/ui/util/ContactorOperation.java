package com.welsatro.ningbo.traffic.ui.util;

import com.welsatro.ningbo.traffic.ui.entity.VedioResult;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 联系人相关操作的工具类！包括：1、排序	
 *
 */
public class ContactorOperation {
	
	
	/**
	 * 给出一个VideoItem类型的list，将其中的名称按照汉语拼音排序  
	 * @param listContactor 需要按照汉语拼音排序的list
	 */
	public static void sortContactor(List<VedioResult.VideoItem> listContactor){  
		  
        //排序（实现Comparator重写compare方法）  
        Collections.sort(listContactor,new Comparator<VedioResult.VideoItem>() {//实现排序接口  
            public int compare(VedioResult.VideoItem object1, VedioResult.VideoItem object2) {  
                int flag=1; //辅助作用，用于观察是否超出某个字符串长度  
                int object1_length=object1.name_pingyin.length();  
                int object2_length=object2.name_pingyin.length();  
                int max_length=(object1_length>object2_length)?object2_length:object1_length; //字符串最短的长度  
                for(int i=0;i<max_length;i++){  
                      
                    if(object1.name_pingyin.charAt(i)>object2.name_pingyin.charAt(i)){  
                        return flag;   
                    }else if(object1.name_pingyin.charAt(i)==object2.name_pingyin.charAt(i)){  
                        continue;  
                    }else{  
                        flag=-1;  
                        return flag;  
                    }   
                }  
                if(object1_length>object2_length){  
                    flag=1;  
                } else if(object1_length<object2_length){  
                    flag=-1;  
                }else{  
                    flag=0;     
                }  
                return flag;        
            }//end of compare  
        });//end of sort  
    }//end of sortContactor 
      
    /**
     * 判断用户输入的字符串是否合法
     * 只有英文字母是合法的，
     * 如果输入的是汉字，则直接是不合法的！
     * @param editStr
     * @return
     */	
    public static boolean isSearchStrIllgal(String editStr){
		Character chEdit = editStr.charAt(0);
		boolean flag = false;
		flag = (
				(editStr.charAt(0)>='a'&&editStr.charAt(0)<='z')
				|(editStr.charAt(0)>='A'&&editStr.charAt(0)<='Z')
				);
		if(!flag){
			return true;//不合法！
		}else{
			for(int i = 1;i<editStr.length();++i){
				flag = (
						(editStr.charAt(i)>='a'&&editStr.charAt(i)<='z')
						|(editStr.charAt(i)>='A'&&editStr.charAt(i)<='Z')
						);
				if(!flag){
					return true;
				}
			}
			return false;//合法！
		}
	}    
    
    /**
     * 首字母匹配判断，目前总是返回false
     */
    public boolean isOrder(String seachStr,String oregin){
    	return false;
    }
    
}
