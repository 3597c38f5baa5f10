/*
 * Models a balance reply in three levels: the outer object carries a numeric code and expires
 * value, data wraps a map object, and the map holds the balance figures. Callers reach a figure
 * through getData().getMap(), and either step returns null when that level was never set.
 */
package com.norvania.yanruyubiz.entiy.train;

public class Blance {

    /**
     * code : 0
     * data : {"map":{"score_balance":0,"wallet_balance":0,"id":1,"user_total_scores":335,"frozen_fund":0}}
     * expires : 300
     */

    private int code;
    private DataBean data;
    /**
     * Held as int here, while the other reply classes in this package keep code and expires as
     * String.
     */
    private int expires;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getExpires() {
        return expires;
    }

    public void setExpires(int expires) {
        this.expires = expires;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * map : {"score_balance":0,"wallet_balance":0,"id":1,"user_total_scores":335,"frozen_fund":0}
         */

        private MapBean map;

        public MapBean getMap() {
            return map;
        }

        public void setMap(MapBean map) {
            this.map = map;
        }

        /**
         * Integer and decimal fields are mixed: score_balance, id and user_total_scores are int,
         * while wallet_balance and frozen_fund are double, so only those two can hold fractional
         * amounts.
         */
        public static class MapBean {
            /**
             * score_balance : 0
             * wallet_balance : 0
             * id : 1
             * user_total_scores : 335
             * frozen_fund : 0
             */

            private int score_balance;
            private double wallet_balance;
            private int id;
            private int user_total_scores;
            private double frozen_fund;

            public int getScore_balance() {
                return score_balance;
            }

            public void setScore_balance(int score_balance) {
                this.score_balance = score_balance;
            }

            public double getWallet_balance() {
                return wallet_balance;
            }

            public void setWallet_balance(double wallet_balance) {
                this.wallet_balance = wallet_balance;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getUser_total_scores() {
                return user_total_scores;
            }

            public void setUser_total_scores(int user_total_scores) {
                this.user_total_scores = user_total_scores;
            }

            public double getFrozen_fund() {
                return frozen_fund;
            }

            public void setFrozen_fund(double frozen_fund) {
                this.frozen_fund = frozen_fund;
            }
        }
    }
}
