package app.miniapp.service

/**
 * Posted on the default EventBus when the businesses the configuration lists have changed; the
 * business pickers load their lists again.
 */
class BusinessUpdateEvent
