package com.talsatix.ttxcclub.model;

/** A like or a reply that someone (invokeUser) made on one of my topics or replies. */
public class InteractionMsg {
    private MsgTopic topic;
    private User invokeUser;
    private Reply reply;
    /** One of SNSInteractionType's values. */
    private int interactionType;
    private String createdDescription;

    public MsgTopic getTopic() {
        return topic;
    }

    public User getInvokeUser() {
        return invokeUser;
    }

    public Reply getReply() {
        return reply;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public String getCreatedDescription() {
        return createdDescription;
    }

    /** The topic the interaction was on: its id, text and one of its pictures (null if none). */
    public static class MsgTopic {
        private long snsTopicId;
        private String content;
        private Photo oneOfImgs;

        public long getSnsTopicId() {
            return snsTopicId;
        }

        public String getContent() {
            return content;
        }

        public Photo getOneOfImgs() {
            return oneOfImgs;
        }
    }
}
