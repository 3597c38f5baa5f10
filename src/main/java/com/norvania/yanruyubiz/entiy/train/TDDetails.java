/*
 * Aggregates one document view: two counts, a praise flag, a comment list, a praise list and the
 * word body. The counts are text and are not tied to the list sizes, so commentCount can differ
 * from comment.size(), and callers choose which one to show. Every setter stores the given object
 * itself, without copying.
 */
package com.norvania.yanruyubiz.entiy.train;

import java.util.List;

/**
 * 培训文档详情(正文、评论与点赞)
 */
public class TDDetails {

    /**
     * A text count; as strings "10" sorts before "9", so parse it before comparing.
     */
    private String commentCount;
    private String praiseCount;
    /**
     * isPraise is text rather than a boolean, and no values are fixed here, so callers compare
     * strings.
     */
    private String isPraise;
    private List<Comment> comment;
    private List<Praise> praise;
    private Word word;

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(String praiseCount) {
        this.praiseCount = praiseCount;
    }

    public String getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(String isPraise) {
        this.isPraise = isPraise;
    }

    public List<Comment> getComment() {
        return comment;
    }

    public void setComment(List<Comment> comment) {
        this.comment = comment;
    }

    public List<Praise> getPraise() {
        return praise;
    }

    public void setPraise(List<Praise> praise) {
        this.praise = praise;
    }

    public Word getWord() {
        return word;
    }

    public void setWord(Word word) {
        this.word = word;
    }

    /**
     * One comment made of the commenter's name, an image path, the context text and comment_time,
     * all stored unchecked.
     */
    public static class Comment {

        private String name;
        private String path;
        private String context;
        private String comment_time;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getContext() {
            return context;
        }

        public void setContext(String context) {
            this.context = context;
        }

        public String getComment_time() {
            return comment_time;
        }

        public void setComment_time(String comment_time) {
            this.comment_time = comment_time;
        }
    }

    /**
     * Holds only an image path; a praise entry carries no other field.
     */
    public static class Praise {

        private String path;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }

    /**
     * The document body with its id, title and contest text; nothing checks that id against any
     * other part of the view.
     */
    public static class Word {

        private String id;
        private String title;
        /**
         * contest is stored as given and stays null if the body was never set.
         */
        private String contest;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContest() {
            return contest;
        }

        public void setContest(String contest) {
            this.contest = contest;
        }
    }
}
