/*
 * Links a product id to a nested Product record carrying name, price, specifications and an
 * image-file path. Reach the image through getProduct().getMainImgFile().getAbsolutePath(),
 * checking each step for null.
 */
package com.norvania.yanruyubiz.entiy.SettingManage;

/**
 * 项目所用的产品
 */
public class ProjectProductData {

    /**
     * productId sits outside the nested Product, which has no id of its own.
     */
    private String productId;
    private Product product;

    public String getProductId() {
        return productId;
    }

    public Product getProduct() {
        return product;
    }

    public static class Product {

        private String name;
        private String price;
        private String specifications;
        private MainImgFile mainImgFile;

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public String getSpecifications() {
            return specifications;
        }

        public MainImgFile getMainImgFile() {
            return mainImgFile;
        }

        public static class MainImgFile {

            private String absolutePath;

            public String getAbsolutePath() {
                return absolutePath;
            }
        }
    }
}
