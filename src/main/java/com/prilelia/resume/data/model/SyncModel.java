/*
 * Empty class with no fields or methods; it carries no data.
 */
package com.prilelia.resume.data.model;

public class SyncModel {

}
