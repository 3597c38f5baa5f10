/*
 * Models a nested order result: one TotalOrderBean holds a list of orderBean, and each order holds
 * its own list of orderItemsBean. The outer class has no getter for totalOrder and no class here
 * has setters, so the tree is populated only reflectively. Callers walking the tree need null
 * checks at each level, because any list may be absent.
 */
package com.norvania.yanruyubiz.entiy.toker;

import java.util.List;

/**
 * 拓客订单
 */
public class SearchDetail {

    private TotalOrderBean totalOrder;

    public static class TotalOrderBean {

        private List<orderBean> order;

        public static class orderBean {

            private String orderId;
            private String name;
            private String address;
            private String totalPrice;
            private String status;
            private String receiver_type;
            private List<orderItemsBean> orderItems;

            public String getOrderId() {
                return orderId;
            }

            public String getName() {
                return name;
            }

            public String getAddress() {
                return address;
            }

            public String getTotalPrice() {
                return totalPrice;
            }

            public String getStatus() {
                return status;
            }

            public String getReceiver_type() {
                return receiver_type;
            }

            public List<orderItemsBean> getOrderItems() {
                return orderItems;
            }

            /**
             * Each item keeps serTotaleCount as text, so a count such as "2" needs parsing before
             * it is summed across items.
             */
            public static class orderItemsBean {

                private String name;
                private String serTotaleCount;

                public String getName() {
                    return name;
                }

                public String getSerTotaleCount() {
                    return serTotaleCount;
                }
            }
        }
    }
}
