package events;

/**
 * An event posted through a Handler to an EventDispatcher.
 */
public class Event {
}
