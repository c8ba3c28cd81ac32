// Stand-in for Infobip Mobile Messaging SDK (UserAttributes): the SDK is not served; the app passes none, so it carries nothing.
package org.infobip.mobile.messaging;

public class UserAttributes {
}
