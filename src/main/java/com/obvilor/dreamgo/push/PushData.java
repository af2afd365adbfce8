/*
 * Gson target for a push message: display_type decides whether a notification is shown, random_min
 * is used as the notification ID, and the nested body carries the texts shown.
 */
package com.obvilor.dreamgo.push;

public class PushData {
    public String display_type;
    public String msg_id;
    public int random_min;
    public PushBody body;

    public class PushBody {
        public String ticker;
        public String title;
        public String text;
        public boolean play_vibrate;
        public boolean play_lights;
        public String play_sound;
        public String after_open;
    }
}
