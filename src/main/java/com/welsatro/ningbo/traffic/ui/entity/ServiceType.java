/*
 * Holds a count and a list of service types; each type has a name, id, icon address, child count
 * and a nested list of child service types, and both levels override toString.
 */
package com.welsatro.ningbo.traffic.ui.entity;

import java.io.Serializable;
import java.util.ArrayList;

/** 
 * @description  服务类型实体
 */
public class ServiceType extends BaseResult {

    private static final long serialVersionUID = 2678153033778241557L;

    /**
     * Count and ChildServiceCount are strings and are independent of the list sizes.
     */
    public String Count;
    public ArrayList<ServiceTypeInfo> items;

    public class ServiceTypeInfo implements Serializable {
        private static final long serialVersionUID = -8607112426744323142L;
        public String ServiceTypeName;
        public String ServiceTypeId;
        public String IconPicAdd;
        public String ChildServiceCount;
        public ArrayList<ChildServiceType> secondItems;

        /**
         * Builds the text from all fields; secondItems is an ArrayList, so its entries print
         * through ChildServiceType.toString, and a null list prints as secondItems=null.
         */
        @Override
        public String toString() {
            return "ServiceTypeInfo [" + ServiceTypeName + ",ServiceTypeId" + ServiceTypeId
                    + ", IconPicAdd=" + IconPicAdd + ", ChildServiceCount=" + ChildServiceCount
                    + ",secondItems=" + secondItems + "]";
        }

        public class ChildServiceType extends BaseInfo {
            public String ChildServiceTypeId;
            public String ChildServiceTypeName;
            public String ChildIconPicAdd;

            /**
             * Concatenates id, name and icon in that order between fixed labels, so id 3, name Bus
             * and icon a.png give "ChildServiceType [3,ChildServiceTypeIdBus,
             * ChildServiceTypeName=a.png, ChildIconPicAdd= ]".
             */
            @Override
            public String toString() {
                return "ChildServiceType [" + ChildServiceTypeId + ",ChildServiceTypeId"
                        + ChildServiceTypeName + ", ChildServiceTypeName=" + ChildIconPicAdd
                        + ", ChildIconPicAdd= ]";
            }
        }
    }


}
