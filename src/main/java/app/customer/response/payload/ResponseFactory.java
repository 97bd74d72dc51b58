/*
 * Turns a raw JSON reply into a typed BaseResponse by choosing the response class from the request
 * type's enum ordinal. Most cases hand the source, the chosen class, the Gson instance, a fixed
 * tag and the note to BaseResponse.parseResponse and return its result, while ordinal 63 builds a
 * GenericResponse by hand. Several ordinals share a class, such as 19, 52, 58 and 59 with
 * TransactionStatusResponseImpl. A null type, or any ordinal without a case, returns null. The
 * class has no fields, so one instance can serve every call.
 */
package app.customer.response.payload;

import app.fcm.json.response.ActivateCustomerResponse;
import app.fcm.json.response.BaseResponse;
import app.fcm.json.response.BlockMsisdnResponse;
import app.fcm.json.response.BundleTransactionResponse;
import app.fcm.json.response.CheckTimeResponse;
import app.fcm.json.response.CustomerDataResponse;
import app.fcm.json.response.DynamicScreenResponse;
import app.fcm.json.response.ExternalBundlesResponse;
import app.fcm.json.response.GetBundleOfferResponse;
import app.fcm.json.response.MiniAppServiceManagerResponse;
import app.fcm.json.response.MsisdnPointsResponse;
import app.fcm.json.response.OtpVerifyResponse;
import app.fcm.json.response.PinAttemptResponse;
import app.fcm.json.response.PinStatusResponse;
import app.fcm.json.response.RequestOtcResponse;
import app.fcm.json.response.ResponseParser;
import app.fcm.json.response.SimValidationResponse;
import app.fcm.json.response.TransactionStatusResponse;
import app.service.ServiceRequest.RequestType;
import com.google.gson.Gson;
import com.google.gson.internal.Primitives;
import generic.response.GenericResponse;

/**
 * Creates response objects for the customer app requests.
 */
public class ResponseFactory implements ResponseParser {

  /**
   * Returns the parseResponse result for the matched class unchanged. Only ordinal 63 catches its
   * own exceptions, so anything thrown by parseResponse reaches the caller.
   */
  @Override
  public BaseResponse parse(RequestType type, String source, String note, Gson gson) {
    // Stays null when no case assigns it, which is the result for default and for a failed ordinal
    // 63 parse.
    BaseResponse response = null;

    // Checked before the switch because calling ordinal() on null would throw
    // NullPointerException.
    if (type == null) {
      return null;
    }

    // Cases match the enum ordinal, not the constant, so they follow the declaration order of
    // RequestType. Adding, removing or reordering constants ahead of an entry moves it onto
    // another response class with no compile error. Ordinals with no case, such as 0 to 3 or 5,
    // fall to default.
    switch (type.ordinal()) {
      case 4:
        // Every parseResponse call passes the same fixed tag string; only the target class differs
        // between cases.
        response = BaseResponse.parseResponse(source, CustomerNameResponse.class, gson,
                "CustomerAppResponseCreator", note);
        break;

      case 6:
        response = BaseResponse.parseResponse(source, ChargesResponse.class, gson,
                "CustomerAppResponseCreator", note);
        break;

      case 7:
        response = BaseResponse.parseResponse(source, WithdrawalResponse.class, gson,
                "CustomerAppResponseCreator", note);
        break;

      case 8:
        response = BaseResponse.parseResponse(source, PinStatusResponse.class, gson,
                "CustomerAppResponseCreator", note);
        break;

      case 9:
        response = BaseResponse.parseResponse(source, PinAttemptResponse.class, gson,
                "CustomerAppResponseCreator", note);
        break;

      case 11:
        response = BaseResponse.parseResponse(source, RequestOtcResponse.class, gson,
                "CustomerAppResponseCreator", note);
        break;

      case 12:
        response = BaseResponse.parseResponse(source, OtpVerifyResponse.class, gson,
                "CustomerAppResponseCreator", note);
        break;

      case 13:
        response = BaseResponse.parseResponse(source, CustomerDataResponse.class, gson,
                "CustomerAppResponseCreator", note);
        break;

      // Listed after 13, but a switch matches by value, so its place among the cases has no
      // effect.
      case 10:
        response = BaseResponse.parseResponse(source, CheckTimeResponse.class, gson,
                "CustomerAppResponseCreator", note);
        break;

      case 14:
        // Fully qualified because this package has its own CustomerDetailsResponse, which ordinal
        // 22 uses; the two are different classes.
        response = BaseResponse.parseResponse(source, app.fcm.json.response.CustomerDetailsResponse.class, gson,
                "CustomerAppResponseCreator", note);
        break;

      case 15:
        response = BaseResponse.parseResponse(source, SimValidationResponse.class, gson,
                "CustomerAppResponseCreator", note);
        break;

      case 16:
        response = BaseResponse.parseResponse(source, BlockMsisdnResponse.class, gson,
                "CustomerAppResponseCreator", note);
        break;

      case 17:
        response = BaseResponse.parseResponse(source, BundleTransactionResponse.class, gson,
                "CustomerAppResponseCreator", note);
        break;

      case 18:
        response = BaseResponse.parseResponse(source, ExternalBundlesResponse.class, gson,
                "CustomerAppResponseCreator", note);
        break;

      case 19:
        // The nested TransactionStatusResponseImpl is passed as the concrete class; ordinals 52,
        // 58 and 59 parse into the same type.
        response = BaseResponse.parseResponse(source,
                TransactionStatusResponse.TransactionStatusResponseImpl.class, gson,
                "CustomerAppResponseCreator", note);
        break;

      case 20:
        response = BaseResponse.parseResponse(source, AccountBalanceResponse.class, gson,
                "CustomerAppResponseCreator", note);
        break;

      case 21:
        response = BaseResponse.parseResponse(source, CustomerProfileResponse.class, gson,
                "CustomerAppResponseCreator", note);
        break;

      case 22:
        response = BaseResponse.parseResponse(source, CustomerDetailsResponse.class, gson,
                "CustomerAppResponseCreator", note);
        break;

      case 23:
        response = BaseResponse.parseResponse(source, AccountStatementResponse.class, gson,
                "CustomerAppResponseCreator", note);
        break;

      case 37:
        // Ordinals 37, 39, 42, 43, 45, 46 and 62 each name a GenericResponse subclass with no
        // members of its own, so they parse the same fields and differ only in runtime class.
        // Ordinals 24 to 36, 38 and 40 have no case and fall to default.
        response = BaseResponse.parseResponse(source, AckResponse.class, gson,
                "CustomerAppResponseCreator", note);
        break;

      case 39:
        response = BaseResponse.parseResponse(source, SimpleResponse.class, gson,
                "CustomerAppResponseCreator", note);
        break;

      case 41:
        response = BaseResponse.parseResponse(source, CustomerBeneficiariesResponse.class, gson,
                "CustomerAppResponseCreator", note);
        break;

      case 42:
        response = BaseResponse.parseResponse(source, DefaultResponse.class, gson,
                "CustomerAppResponseCreator", note);
        break;

      case 43:
        response = BaseResponse.parseResponse(source, PlainResponse.class, gson,
                "CustomerAppResponseCreator", note);
        break;

      case 44:
        response = BaseResponse.parseResponse(source, OrganisationBeneficiariesResponse.class, gson,
                "CustomerAppResponseCreator", note);
        break;

      case 45:
        response = BaseResponse.parseResponse(source, EmptyResponse.class, gson,
                "CustomerAppResponseCreator", note);
        break;

      case 46:
        response = BaseResponse.parseResponse(source, StatusResponse.class, gson,
                "CustomerAppResponseCreator", note);
        break;

      case 47:
        response = BaseResponse.parseResponse(source, FavouritesResponse.class, gson,
                "CustomerAppResponseCreator", note);
        break;

      case 48:
        response = BaseResponse.parseResponse(source, ReceiptResponse.class, gson,
                "CustomerAppResponseCreator", note);
        break;

      case 49:
        response = BaseResponse.parseResponse(source, ReceiptListResponse.class, gson,
                "CustomerAppResponseCreator", note);
        break;

      case 50:
        response = BaseResponse.parseResponse(source, ActivateCustomerResponse.class, gson,
                "CustomerAppResponseCreator", note);
        break;

      case 51:
        response = BaseResponse.parseResponse(source, DynamicScreenResponse.class, gson,
                "CustomerAppResponseCreator", note);
        break;

      case 52:
        response = BaseResponse.parseResponse(source,
                TransactionStatusResponse.TransactionStatusResponseImpl.class, gson,
                "CustomerAppResponseCreator", note);
        break;

      case 53:
        response = BaseResponse.parseResponse(source, RequestMoneyResponse.class, gson,
                "CustomerAppResponseCreator", note);
        break;

      case 54:
        response = BaseResponse.parseResponse(source, ReverseTransactionResponse.class, gson,
                "CustomerAppResponseCreator", note);
        break;

      case 55:
        response = BaseResponse.parseResponse(source, GetRequestsResponse.class, gson,
                "CustomerAppResponseCreator", note);
        break;

      case 56:
        // ReceiptResponse2 is a different class from the ErrorPayload-based ReceiptResponse used
        // at ordinal 48.
        response = BaseResponse.parseResponse(source, ReceiptResponse2.class, gson,
                "CustomerAppResponseCreator", note);
        break;

      case 57:
        response = BaseResponse.parseResponse(source, MsisdnPointsResponse.class, gson,
                "CustomerAppResponseCreator", note);
        break;

      case 58:
      // Ordinal 58 falls through to this statement, so 58 and 59 both return
      // TransactionStatusResponseImpl.
      case 59:
        response = BaseResponse.parseResponse(source,
                TransactionStatusResponse.TransactionStatusResponseImpl.class, gson,
                "CustomerAppResponseCreator", note);
        break;

      case 60:
        response = BaseResponse.parseResponse(source, LoginHistoryResponse.class, gson,
                "CustomerAppResponseCreator", note);
        break;

      case 61:
        response = BaseResponse.parseResponse(source, GetBundleOfferResponse.class, gson,
                "CustomerAppResponseCreator", note);
        break;

      // BUNDLE_OFFER_OPT_OUT: an empty success
      case 62:
        // Reuses EmptyResponse, the same class ordinal 45 maps to.
        response = BaseResponse.parseResponse(source, EmptyResponse.class, gson,
                "CustomerAppResponseCreator", note);
        break;

      case 63: {
        // Built directly instead of through parseResponse, so neither the tag nor the note
        // argument is used on this path.
        GenericResponse genericResponse = new GenericResponse();

        try {
          // Stores the whole raw source string, not the note parameter, as the response's note.
          genericResponse.note = source;

          // The whole source is read as the payload itself, not as an envelope with a "payload"
          // key as the response classes in this package map it. A null source gives a null
          // payload; malformed JSON throws and lands in the catch.
          Object obj = gson.fromJson(source, GenericResponse.GenericResponsePayload.class);
          // Primitives.wrap returns a non-primitive class unchanged, so this is a plain checked
          // cast of the parsed object to GenericResponsePayload.
          genericResponse.payload = (GenericResponse.GenericResponsePayload)
                  Primitives.wrap(GenericResponse.GenericResponsePayload.class).cast(obj);
          // Assigned only after parsing and the cast both succeed, so a failure never puts a
          // half-filled response into the result.
          response = genericResponse;
        } catch (Exception e) {
          // A payload that fails to parse leaves the response null
        }
        break;
      }

      case 64:
        response = BaseResponse.parseResponse(source, MiniAppServiceManagerResponse.class, gson,
                "CustomerAppResponseCreator", note);
        break;

      default:
        // Covers every ordinal without a case and any constant added beyond 64, so such request
        // types return null until a case maps them.
        break;
    }
    return response;
  }
}
