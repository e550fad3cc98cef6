/*
 * Empty outer class with no members; the related constants live in separate classes.
 */
package com.evmerel.cloud.backupsdk.commondatabean;

public class ShareConstants {
}
