/*
 * A row of the recent contact list, carrying only SimpleUser's fields.
 */
package com.fenvelio.gamestrategy.bean;

import com.fenvelio.gamestrategy.bean.group.SimpleUser;

public class UserContacts extends SimpleUser {
}
