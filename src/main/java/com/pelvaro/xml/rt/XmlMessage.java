package com.pelvaro.xml.rt;

/** Marker type of every protocol message class. */
public interface XmlMessage {
}
