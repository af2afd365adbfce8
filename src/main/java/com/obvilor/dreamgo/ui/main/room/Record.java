/*
 * One list entry: type decides how the room screen treats it, product holds the car shown, and the
 * two material objects each carry a landing page.
 */
package com.obvilor.dreamgo.ui.main.room;

import com.obvilor.dreamgo.ui.main.home.select.Car;

public class Record {
    public int type;
    public int materialId;
    public Car product;
    public String impressionUrl;
    public String clickUrl;
    public WordMaterial wordMaterial;
    public ImageMaterial imageMaterial;

    public class WordMaterial {
        public String landingPage;
        public String sentence;
    }

    public class ImageMaterial {
        public String imageUrl;
        public String landingPage;
    }
}
