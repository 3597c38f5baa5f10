/*
 * Wraps a detail response three levels deep: data holds a map, and the map holds a single details
 * object plus a list of honor image paths. Reaching a path means calling
 * getData().getMap().getHonor() and then getPath() on each entry, and any level may be null if it
 * was never set. Every setter stores the given object itself, so changes to a list passed in show
 * through the getters.
 */
package com.norvania.yanruyubiz.entiy.train;

import java.util.List;

/**
 * 讲师详情(讲师资料与荣誉图片)
 */
public class Honor {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {

        private MapEntity map;

        public MapEntity getMap() {
            return map;
        }

        public void setMap(MapEntity map) {
            this.map = map;
        }

        public static class MapEntity {

            /**
             * One details object per map, holding the name, image and profile text.
             */
            private DetailsEntity details;
            /**
             * The honor images as a list; it is null until setHonor is called, so check it before
             * iterating.
             */
            private List<HonorEntity> honor;

            public DetailsEntity getDetails() {
                return details;
            }

            public void setDetails(DetailsEntity details) {
                this.details = details;
            }

            public List<HonorEntity> getHonor() {
                return honor;
            }

            public void setHonor(List<HonorEntity> honor) {
                this.honor = honor;
            }

            public static class DetailsEntity {

                private String name;
                private String img_url;
                private String profile;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getImg_url() {
                    return img_url;
                }

                public void setImg_url(String img_url) {
                    this.img_url = img_url;
                }

                public String getProfile() {
                    return profile;
                }

                public void setProfile(String profile) {
                    this.profile = profile;
                }
            }

            /**
             * Holds only a path string, and an entry with a null path is accepted.
             */
            public static class HonorEntity {

                private String path;

                public String getPath() {
                    return path;
                }

                public void setPath(String path) {
                    this.path = path;
                }
            }
        }
    }
}
