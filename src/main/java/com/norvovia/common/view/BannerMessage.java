package com.norvovia.common.view;

import java.io.Serializable;

/**
 * One queued banner message of a meter detail card (BaseCardFragment2): the id it is removed by,
 * the text, the severity (1 warning, 2 error and kept on screen until removed by id, other values
 * default), the text id of the primary action and the broadcast action its button sends. Kept in
 * the activity's SerializableList, so it is serializable.
 */
public final class BannerMessage implements Serializable {
    public final String id;
    public final String message;
    public final int severity;
    public final Integer actionText;
    public final String intentAction;

    public BannerMessage(String id, String message, int severity, Integer actionText, String intentAction) {
        this.id = id;
        this.message = message;
        this.severity = severity;
        this.actionText = actionText;
        this.intentAction = intentAction;
    }
}
