// Stand-in for jeasonlzy ImagePicker's ImageLoader (com.lzy.imagepicker): the type of the loader the app hands in; the
// stand-in's grid shows no thumbnails, so nothing of it is called.
package com.lzy.imagepicker.loader;

public interface ImageLoader {
}
