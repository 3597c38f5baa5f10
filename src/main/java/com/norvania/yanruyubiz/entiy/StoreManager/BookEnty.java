/*
 * Models an envelope whose data part is a list of beautician entries with beauticianEntry,
 * beauticianBirthday, beauticianUrl, consumeCartPrice and type. Each entry also carries a Checked
 * flag that exists only on the object: it starts false and changes through setChecked, so
 * selection state can be kept on each entry itself. All other fields are strings stored and
 * returned unchanged.
 */
package com.norvania.yanruyubiz.entiy.StoreManager;

import java.util.List;

/**
 * 预约预约
 */

public class BookEnty {

    private String code;
    private DataEntity data;
    private String expires;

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
        private List<ListEntity> list;

        public void setList(List<ListEntity> list) {
            this.list = list;
        }

        public List<ListEntity> getList() {
            return list;
        }

        public static class ListEntity {

            private String beauticianId;
            private String beauticianName;
            private String beauticianUrl;
            private String beauticianEntry;
            private String beauticianBirthday;
            /**
             * Kept as text, so a caller adding prices across entries must parse each value and
             * handle null first.
             */
            private String consumeCartPrice;
            /**
             * Stored as given, and nothing here limits it to a set of values.
             */
            private String type;
            /**
             * Named with a capital C, so the setter assigns it without this., and the parameter
             * checked is a separate lowercase name. As a primitive boolean it is false, not null,
             * on a new entry, and it is read through getChecked rather than an is-prefixed getter.
             */
            private boolean Checked;
            public boolean getChecked() {
                return Checked;
            }

            public void setChecked(boolean checked) {
                Checked = checked;
            }

            public void setBeauticianId(String beauticianId) {
                this.beauticianId = beauticianId;
            }

            public void setBeauticianName(String beauticianName) {
                this.beauticianName = beauticianName;
            }

            public void setBeauticianUrl(String beauticianUrl) {
                this.beauticianUrl = beauticianUrl;
            }

            public void setBeauticianEntry(String beauticianEntry) {
                this.beauticianEntry = beauticianEntry;
            }

            public void setBeauticianBirthday(String beauticianBirthday) {
                this.beauticianBirthday = beauticianBirthday;
            }

            public void setConsumeCartPrice(String consumeCartPrice) {
                this.consumeCartPrice = consumeCartPrice;
            }

            public String getBeauticianId() {
                return beauticianId;
            }

            public String getBeauticianName() {
                return beauticianName;
            }

            public String getBeauticianUrl() {
                return beauticianUrl;
            }

            public String getBeauticianEntry() {
                return beauticianEntry;
            }

            public String getBeauticianBirthday() {
                return beauticianBirthday;
            }

            public String getConsumeCartPrice() {
                return consumeCartPrice;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }
        }
    }
}
