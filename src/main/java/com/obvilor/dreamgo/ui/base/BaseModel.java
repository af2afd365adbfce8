/*
 * Marker interface that bounds the model type parameter of BasePresenter.
 */
package com.obvilor.dreamgo.ui.base;

public interface BaseModel {

}
