/*
 * Holds one home-page response as a tree of plain data objects. The top level carries a code and
 * an expires string beside one DataEntity, which wraps a single MapEntity that holds a seek-kill
 * time string and six typed lists. Within those lists, only HomeCategoryEntity nests a further
 * list, of CaWareEntity items, so that section is two levels deep. No class here computes,
 * validates, copies or defaults anything: each member is a field with a setter and a getter, and
 * every leaf value is a String. Values must be set before they are read, and a reader has to step
 * through code, data, map and list in turn, checking each level for null.
 */
package com.norvania.yanruyubiz.entiy.Boss.purchase;

import java.util.List;

/**
 * Top-level response; getData().getMap() throws NullPointerException when setData was never
 * called, so check data before reaching map.
 */
public class HomeEnty1 {

    /**
     * Status is kept as text, so any test against it needs equals rather than ==, and it reads
     * null when setCode never ran.
     */
    private String code;
    /**
     * setData replaces this reference rather than merging into it, so a second call drops every
     * section held by the first DataEntity.
     */
    private DataEntity data;
    /**
     * Stored exactly as given; nothing in this class parses it into a time or compares it with the
     * clock.
     */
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

    /**
     * Adds one nesting level between the response and its sections and has no field other than
     * map.
     */
    public static class DataEntity {
        private MapEntity map;

        /**
         * Swaps in the whole MapEntity at once; passing null makes getMap return null again.
         */
        public void setMap(MapEntity map) {
            this.map = map;
        }

        public MapEntity getMap() {
            return map;
        }

        /**
         * Holds seven independent sections; any list left unset stays null rather than empty, so
         * iterating without a null check throws.
         */
        public static class MapEntity {

            /**
             * Item order is whatever list the setter received; nothing here sorts the list or
             * removes duplicates.
             */
            private List<FreshHomeEntity> freshHome;

            /**
             * The only section whose items hold their own list, so walking it takes two loops with
             * a null check at each level.
             */
            private List<HomeCategoryEntity> homeCategory;

            private List<ImgsEntity> imgs;
            /**
             * Kept as a String; no time parsing or range check is done here.
             */
            private String seckilltime;

            private List<TabEntity> tab;

            private List<HomeSupplierEntity> homeSupplier;

            /**
             * A flat item list; the CaWareEntity items under categories are a different type, so
             * an item cannot be moved between the two lists without copying its fields.
             */
            private List<WaresEntity> wares;

            /**
             * No trimming or format check; an empty string is stored as is and stays distinct from
             * null.
             */
            public void setSeckilltime(String seckilltime) {
                this.seckilltime = seckilltime;
            }

            /**
             * Keeps the caller's list reference, so later changes the caller makes to that list
             * show through getImgs too.
             */
            public void setImgs(List<ImgsEntity> imgs) {
                this.imgs = imgs;
            }

            public void setHomeCategory(List<HomeCategoryEntity> homeCategory) {
                this.homeCategory = homeCategory;
            }

            public void setFreshHome(List<FreshHomeEntity> freshHome) {
                this.freshHome = freshHome;
            }

            public void setHomeSupplier(List<HomeSupplierEntity> homeSupplier) {
                this.homeSupplier = homeSupplier;
            }

            public void setTab(List<TabEntity> tab) {
                this.tab = tab;
            }

            public void setWares(List<WaresEntity> wares) {
                this.wares = wares;
            }

            public String getSeckilltime() {
                return seckilltime;
            }

            /**
             * Getters in this class hand back the stored list itself, so a caller that adds or
             * removes items changes this object.
             */
            public List<ImgsEntity> getImgs() {
                return imgs;
            }

            public List<HomeCategoryEntity> getHomeCategory() {
                return homeCategory;
            }

            public List<FreshHomeEntity> getFreshHome() {
                return freshHome;
            }

            public List<HomeSupplierEntity> getHomeSupplier() {
                return homeSupplier;
            }

            public List<TabEntity> getTab() {
                return tab;
            }

            public List<WaresEntity> getWares() {
                return wares;
            }

            /**
             * Same four fields as ImgsEntity, but a separate type, so a list of one cannot be
             * assigned to a list of the other.
             */
            public static class FreshHomeEntity {
                private String path;
                private String type;
                /**
                 * Plain text; nothing here checks that it matches the id of any WaresEntity in the
                 * wares list.
                 */
                private String wareId;
                private String id;

                public void setPath(String path) {
                    this.path = path;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public void setWareId(String wareId) {
                    this.wareId = wareId;
                }

                public String getPath() {
                    return path;
                }

                public String getType() {
                    return type;
                }

                public String getWareId() {
                    return wareId;
                }

                public String getId() {
                    return id;
                }

                /**
                 * Declared after the getters, unlike the other setters; member order has no effect
                 * on behaviour.
                 */
                public void setId(String id) {
                    this.id = id;
                }
            }

            /**
             * cid and parent_id are plain Strings; nothing here checks that the parent exists or
             * that the two differ.
             */
            public static class HomeCategoryEntity {
                private String icon;
                private String name;
                private String cid;
                /**
                 * The underscore name gives the accessors getParent_id and setParent_id, so
                 * renaming the field alone leaves those method names unchanged.
                 */
                private String parent_id;

                /**
                 * Nested items for this category; null until setCaWare runs.
                 */
                private List<CaWareEntity> caWare;

                public void setIcon(String icon) {
                    this.icon = icon;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setCid(String cid) {
                    this.cid = cid;
                }

                public void setParent_id(String parent_id) {
                    this.parent_id = parent_id;
                }

                /**
                 * Stores the given list as is; a category with no items can hold null or an empty
                 * list, and readers must handle both.
                 */
                public void setCaWare(List<CaWareEntity> caWare) {
                    this.caWare = caWare;
                }

                public String getIcon() {
                    return icon;
                }

                public String getName() {
                    return name;
                }

                public String getCid() {
                    return cid;
                }

                public String getParent_id() {
                    return parent_id;
                }

                public List<CaWareEntity> getCaWare() {
                    return caWare;
                }

                /**
                 * Same seven fields as WaresEntity, but declared separately, so a change to one
                 * does not carry over to the other.
                 */
                public static class CaWareEntity {
                    private String id;
                    private String name;
                    /**
                     * A count held as text; for example, "12" must be parsed, such as with
                     * Integer.parseInt, before it can be added to another count.
                     */
                    private String buyNum;
                    /**
                     * Prices and counts are Strings; arithmetic needs a parse, which fails on null
                     * or non-numeric text at the caller, not here.
                     */
                    private String originalPrice;
                    /**
                     * Nothing ties this to originalPrice, so nothing ensures that price is not
                     * above it.
                     */
                    private String price;
                    private String specifications;
                    private String imgUrl;

                    public void setId(String id) {
                        this.id = id;
                    }

                    public void setName(String name) {
                        this.name = name;
                    }

                    public void setBuyNum(String buyNum) {
                        this.buyNum = buyNum;
                    }

                    public void setOriginalPrice(String originalPrice) {
                        this.originalPrice = originalPrice;
                    }

                    public void setPrice(String price) {
                        this.price = price;
                    }

                    public void setSpecifications(String specifications) {
                        this.specifications = specifications;
                    }

                    public void setImgUrl(String imgUrl) {
                        this.imgUrl = imgUrl;
                    }

                    public String getId() {
                        return id;
                    }

                    public String getName() {
                        return name;
                    }

                    public String getBuyNum() {
                        return buyNum;
                    }

                    public String getOriginalPrice() {
                        return originalPrice;
                    }

                    public String getPrice() {
                        return price;
                    }

                    public String getSpecifications() {
                        return specifications;
                    }

                    public String getImgUrl() {
                        return imgUrl;
                    }
                }
            }

            /**
             * Mirrors FreshHomeEntity field for field; the two are still not interchangeable
             * types.
             */
            public static class ImgsEntity {
                /**
                 * Free text; nothing checks the form of a path or limits type to a fixed set of
                 * values.
                 */
                private String path;
                private String type;
                /**
                 * Like FreshHomeEntity's wareId, this is not matched against any ware id in the
                 * map.
                 */
                private String wareId;
                private String id;

                public void setPath(String path) {
                    this.path = path;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public void setWareId(String wareId) {
                    this.wareId = wareId;
                }

                public String getPath() {
                    return path;
                }

                public String getType() {
                    return type;
                }

                public String getWareId() {
                    return wareId;
                }

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }
            }

            /**
             * Tab entries carry no id, only path, type and name.
             */
            public static class TabEntity {
                /**
                 * All three are optional text with no default, and a tab missing any of them
                 * simply reads null.
                 */
                private String path;
                private String type;
                private String name;

                public void setPath(String path) {
                    this.path = path;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getPath() {
                    return path;
                }

                public String getType() {
                    return type;
                }

                public String getName() {
                    return name;
                }
            }

            /**
             * id is a String, so lookups by it compare text, not numbers.
             */
            public static class HomeSupplierEntity {
                private String path;
                /**
                 * No uniqueness rule applies, so two suppliers in the list may carry the same id.
                 */
                private String id;
                private String name;

                public void setPath(String path) {
                    this.path = path;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getPath() {
                    return path;
                }

                public String getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }
            }

            /**
             * Also the same field set as ProviderEnty1.WaresEntity, yet the two are distinct types
             * and do not convert into each other.
             */
            public static class WaresEntity {
                /**
                 * No equals or hashCode override exists here, so two items with the same fields
                 * are still unequal objects; compare ids to find duplicates.
                 */
                private String id;
                private String name;
                /**
                 * Held as text like the other counts, so sorting these strings orders them by
                 * character rather than by number: "9" comes after "10".
                 */
                private String buyNum;
                private String originalPrice;
                private String price;
                private String specifications;

                public void setId(String id) {
                    this.id = id;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setBuyNum(String buyNum) {
                    this.buyNum = buyNum;
                }

                public void setOriginalPrice(String originalPrice) {
                    this.originalPrice = originalPrice;
                }

                public void setPrice(String price) {
                    this.price = price;
                }

                public void setSpecifications(String specifications) {
                    this.specifications = specifications;
                }

                /**
                 * Declared after the setters; with no initializer, its position changes nothing
                 * about construction.
                 */
                private String imgUrl;

                /**
                 * The only setter placed after a field declared mid-class; it writes the same
                 * imgUrl that getImgUrl returns.
                 */
                public void setImgUrl(String imgUrl) {
                    this.imgUrl = imgUrl;
                }


                public String getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public String getBuyNum() {
                    return buyNum;
                }

                public String getOriginalPrice() {
                    return originalPrice;
                }

                public String getPrice() {
                    return price;
                }

                public String getSpecifications() {
                    return specifications;
                }

                public String getImgUrl() {
                    return imgUrl;
                }
            }
        }
    }
}
