/*
 * Public-field tree of tag groups and their tags; TagsEntity and TagInfo are inner classes, so
 * each instance needs an enclosing instance.
 */
package com.norvania.yanruyubiz.ago.entity.train;

import java.util.ArrayList;

public class Document {

    public ArrayList<TagsEntity> allTagsList;

    public class TagsEntity {
        public String tagsName;
        public ArrayList<TagInfo> tagInfoList;

        public class TagInfo {
            public String tagName;
        }
    }
}
