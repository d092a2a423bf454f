/*
 * Single no-argument callback the order list fragment invokes before each request.
 */
package com.brameria.Legaland.orders.interfac;

public interface RefreshTitle {
    public void refreshTitle();
}
