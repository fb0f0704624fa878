/*
 * Holds a fixed table of six thumbnail image URL strings in one public static array, readable by
 * any code as Images.imageThumbUrls.
 */
package org.talrolor.LruCache;

public class Images {
	/**
	 * The reference is final but the elements are not, so any caller can overwrite an entry.
	 */
	public final static String[] imageThumbUrls = new String[] {
		"http://www.school-photos.example/WebServices/SchoolImage.ashx?bs=47331eb6-fce4-483b-b998-7b7b1cb5aa66&width320",
		"http://www.school-photos.example/WebServices/SchoolImage.ashx?bs=5fd71ccc-1796-4190-87ce-67842a25c82f&width320",
		"http://www.school-photos.example/WebServices/SchoolImage.ashx?bs=c3bd4032-73a8-4438-af88-fcc80f4e551e&width320",
		"http://www.school-photos.example/WebServices/SchoolImage.ashx?bs=88404921-a5d1-4521-b09b-d410b748ccce&width320",
		"http://www.school-photos.example/WebServices/SchoolImage.ashx?bs=6d735265-684a-440b-9d6f-d1b507df94a1&width320",
		"http://www.school-photos.example/WebServices/SchoolImage.ashx?bs=ead1dca3-b4a3-4d0a-a5dc-484c9819a397&width320",
	};
}
