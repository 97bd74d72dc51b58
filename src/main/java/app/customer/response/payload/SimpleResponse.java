package app.customer.response.payload;

/**
 * A simple generic response.
 */
public class SimpleResponse extends BaseResponse {

}
