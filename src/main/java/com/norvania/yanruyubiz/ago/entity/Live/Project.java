/*
 * Holds the lists a live room's product picker works from: store projects in itemlist and store
 * packages in packlist, each entry carrying its own livePitch flag. The getters return the stored
 * lists themselves, not copies, so callers change entries in place through setLivePitch. Either
 * list stays null until something assigns it, since nothing here creates one.
 */
package com.norvania.yanruyubiz.ago.entity.Live;

import java.util.List;

/**
 * The store's projects (itemlist) and packages (packlist) that a live room can show; livePitch is
 * whether the room shows the entry.
 */
public class Project {

    private List<itemlist> itemlist;
    private List<packlist> packlist;

    public List<itemlist> getItemlist() {
        return itemlist;
    }

    public List<packlist> getPacklist() {
        return packlist;
    }

    public static class itemlist {
        private String itemId;
        private String name;
        private String profile;
        private String path;
        /**
         * The duration is kept as text; no unit or format is checked here.
         */
        private String nursing_time;
        /**
         * The only field with a setter, so it is the one value a caller can change on an entry
         * after it is built.
         */
        private boolean livePitch;

        public String getItemId() {
            return itemId;
        }

        public String getName() {
            return name;
        }

        public String getProfile() {
            return profile;
        }

        public String getPath() {
            return path;
        }

        public String getNursing_time() {
            return nursing_time;
        }

        public boolean isLivePitch() {
            return livePitch;
        }

        public void setLivePitch(boolean livePitch) {
            this.livePitch = livePitch;
        }
    }

    public static class packlist {
        private String packId;
        private String name;
        private String profile;
        private String path;
        /**
         * The price is kept as text exactly as received; nothing here parses or checks it.
         */
        private String price;
        private boolean livePitch;

        public String getPackId() {
            return packId;
        }

        public String getName() {
            return name;
        }

        public String getProfile() {
            return profile;
        }

        public String getPath() {
            return path;
        }

        public String getPrice() {
            return price;
        }

        public boolean isLivePitch() {
            return livePitch;
        }

        public void setLivePitch(boolean livePitch) {
            this.livePitch = livePitch;
        }
    }
}
