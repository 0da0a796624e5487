/*
 * Reports an event by writing "event <code>" to the debug log, followed by the user message's JSON
 * text when one is given.
 */
package app.sdk.client.core.event;

import app.sdk.client.core.utils.Logger;
import app.usermessage.UserMessage;

/**
 * 事件上报：记录事件号与相关的用户信息。
 */
public class EventReporter {

    public static void report(int event) {
        report(event, null);
    }

    public static void report(int event, UserMessage userMessage) {
        Logger.log("event " + event + (userMessage == null ? "" : " " + userMessage));
    }
}
