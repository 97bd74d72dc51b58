package app.customer.response.payload;

/**
 * A generic response.
 */
public class StatusResponse extends generic.response.GenericResponse {

}
