/*
 * Mutable holder tree for a single ware: the outer object keeps code and expires strings and a
 * DataEntity that wraps one WareEntity reference. That WareEntity holds price, stock, quantity,
 * naming, image, brand and specification strings. Values are stored and returned as given, with no
 * parsing or checks, and getWare() returns null until setWare is called.
 */
package com.norvania.yanruyubiz.entiy.StoreManager;

public class ShopDEnty {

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

        private WareEntity ware;

        public void setWare(WareEntity ware) {
            this.ware = ware;
        }

        public WareEntity getWare() {
            return ware;
        }

        /**
         * Numbers such as price, stock and quantity are text, so comparing stock "10" with "9" as
         * strings puts "10" first. Parse them before comparing or doing arithmetic.
         */
        public static class WareEntity {

            private String id;
            private String price;
            private String stock;
            private String wareName;
            private String description;
            /**
             * The snake-case fields pair with setMain_img_url/getMain_img_url and
             * setBrand_id/getBrand_id, so accessor-based property names keep the underscores.
             * brand_id and brandName are set independently, and nothing ties the name to the id.
             */
            private String main_img_url;
            private String brand_id;

            public String getQuantity() {
                return quantity;
            }

            public void setQuantity(String quantity) {
                this.quantity = quantity;
            }

            /**
             * Declared after its accessors; Java resolves fields anywhere in the class body, so
             * moving this line changes nothing.
             */
            private String quantity;
            private String brandName;
            private String specifications;

            public void setId(String id) {
                this.id = id;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setStock(String stock) {
                this.stock = stock;
            }

            public void setWareName(String wareName) {
                this.wareName = wareName;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public void setMain_img_url(String main_img_url) {
                this.main_img_url = main_img_url;
            }

            public void setBrand_id(String brand_id) {
                this.brand_id = brand_id;
            }

            public void setBrandName(String brandName) {
                this.brandName = brandName;
            }

            public void setSpecifications(String specifications) {
                this.specifications = specifications;
            }

            public String getId() {
                return id;
            }

            public String getPrice() {
                return price;
            }

            public String getStock() {
                return stock;
            }

            public String getWareName() {
                return wareName;
            }

            public String getDescription() {
                return description;
            }

            public String getMain_img_url() {
                return main_img_url;
            }

            public String getBrand_id() {
                return brand_id;
            }

            public String getBrandName() {
                return brandName;
            }

            public String getSpecifications() {
                return specifications;
            }
        }
    }
}
