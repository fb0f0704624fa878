package org.talrolor.loadimage.inback;

/*
 * 后台加载图片（只作为字段类型出现，没有被调用）
 */
public class ImageLoader {
}
