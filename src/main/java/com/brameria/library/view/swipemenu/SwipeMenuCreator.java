/*
 * One-method callback interface that is handed a SwipeMenu through create.
 */
package com.brameria.library.view.swipemenu;

public interface SwipeMenuCreator {

    public void create(SwipeMenu menu);

}
