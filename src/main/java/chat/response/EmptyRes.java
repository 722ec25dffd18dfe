/*
 * Response type that adds nothing to BaseResponse.
 */
package chat.response;

import common.BaseResponse;

public final class EmptyRes extends BaseResponse {
}
