package com.renlelio.mkey.sof.entity;

/** A file on the crypto device; the device keeps no files, so nothing fills it. */
public class FileInfo {
}
