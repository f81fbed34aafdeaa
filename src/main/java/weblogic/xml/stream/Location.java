package weblogic.xml.stream;

/**
 * The position of an event in its source document.
 */
public interface Location {
}
