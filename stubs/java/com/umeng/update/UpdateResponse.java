// Stand-in for Umeng update's UpdateResponse: there is never an update to describe.
package com.umeng.update;

public class UpdateResponse {
}
