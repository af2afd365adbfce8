/*
 * One page of records; current and pages decide whether more can load.
 */
package com.obvilor.dreamgo.ui.main.room;

import java.util.List;

public class RecordData {
    public int current;
    public int pages;
    public int total;
    public int size;
    public List<Record> records;
}
