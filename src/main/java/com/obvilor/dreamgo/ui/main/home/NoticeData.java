/*
 * Home notice reply holding two Notice lists, activity and notice.
 */
package com.obvilor.dreamgo.ui.main.home;

import java.util.List;

public class NoticeData {
    public List<Notice> activity;
    public List<Notice> notice;

}
