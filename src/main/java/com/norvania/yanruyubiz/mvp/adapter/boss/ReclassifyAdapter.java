package com.norvania.yanruyubiz.mvp.adapter.boss;

/**
 * Declared by SMReclassifyActivity for its entries; the screen lists them through the
 * recyclerview CommonAdapter, so this type has no members of its own.
 */
public class ReclassifyAdapter {
}
