/*
 * Holds a city list reply: the outer object carries code, expires and data, data holds
 * lectureCityList, and each entry gives a city id, its name and its province name. All these
 * values are Strings, and each nested level is null until its setter runs, so callers walk
 * getData().getLectureCityList() with a null check at each step.
 */
package com.norvania.yanruyubiz.entiy.train;

import java.util.List;

public class CityEnty {
    /**
     * lectureCityList : [{"province_name":"北京市","id":"634","name":"北京市"},{"province_name":"甘肃省","id":"686","name":"兰州市"},{"province_name":"广西壮族自治区","id":"642","name":"南宁市"},{"province_name":"广东省","id":"640","name":"广州市"},{"province_name":"辽宁省","id":"638","name":"沈阳市"},{"province_name":"河南省","id":"685","name":"郑州市"},{"province_name":"湖南省","id":"677","name":"长沙市"},{"province_name":"四川省","id":"661","name":"成都市"},{"province_name":"西藏自治区","id":"675","name":"拉萨市"},{"province_name":"新疆维吾尔自治区","id":"652","name":"乌鲁木齐市"},{"province_name":"福建省","id":"726","name":"厦门市"},{"province_name":"福建省","id":"727","name":"福州市"},{"province_name":"北京市","id":"1056","name":"西城区"},{"province_name":"北京市","id":"1196","name":"海淀区"}]
     */

    private String code;
    private String expires;
    private DataEntity data;
    public void setCode(String code) {
        this.code = code;
    }
    public void setExpires(String expires) {
        this.expires = expires;
    }
    public void setData(DataEntity data) {
        this.data = data;
    }
    public String getCode() {
        return code;
    }
    public String getExpires() {
        return expires;
    }
    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        /**
         * province_name : 北京市
         * id : 634
         * name : 北京市
         */

        private List<LectureCityListEntity> lectureCityList;
        public void setLectureCityList(List<LectureCityListEntity> lectureCityList) {
            this.lectureCityList = lectureCityList;
        }
        public List<LectureCityListEntity> getLectureCityList() {
            return lectureCityList;
        }

        /**
         * Several entries can share one province_name, as the sample shows, so grouping by
         * province must collect a list per province rather than map one city to each.
         */
        public static class LectureCityListEntity {
            private String id;
            private String province_name;
            private String name;
            public void setId(String id) {
                this.id = id;
            }
            public void setProvince_name(String province_name) {
                this.province_name = province_name;
            }
            public void setName(String name) {
                this.name = name;
            }
            public String getId() {
                return id;
            }
            public String getProvince_name() {
                return province_name;
            }
            public String getName() {
                return name;
            }
        }
    }
}
