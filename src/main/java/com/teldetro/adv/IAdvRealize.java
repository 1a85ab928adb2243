/*
 * Extends IAdvApi as a separate type without adding any methods.
 */
package com.teldetro.adv;

public interface IAdvRealize extends IAdvApi {

}
