/*
 * Mutable bean pairing a message text and an isFromUser flag with a list of Faq items, a learning
 * status and a service phone number; getters and setters store and return values as given.
 */
package com.talsatix.ttxcclub.model;

import java.util.List;

public class ChatMsgForGuide {

    private String msg;
    private boolean isFromUser;
    private List<Faq> items;
    private String learningStatus;
    private String servicePhone;

    public List<Faq> getItems() {
        return items;
    }

    public void setItems(List<Faq> items) {
        this.items = items;
    }

    public String getLearningStatus() {
        return learningStatus;
    }

    public void setLearningStatus(String learningStatus) {
        this.learningStatus = learningStatus;
    }

    public String getServicePhone() {
        return servicePhone;
    }

    public void setServicePhone(String servicePhone) {
        this.servicePhone = servicePhone;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isFromUser() {
        return isFromUser;
    }

    /**
     * The setter drops the is prefix of the field it writes.
     */
    public void setFromUser(boolean fromUser) {
        isFromUser = fromUser;
    }
}
