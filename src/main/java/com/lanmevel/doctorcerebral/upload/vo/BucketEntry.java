package com.lanmevel.doctorcerebral.upload.vo;

/**
 * A picture album: its MediaStore bucket id and name, and the path of one picture in it. Two
 * entries are equal when their bucket ids are, so a list keeps one entry per album.
 */
public class BucketEntry {
    public int bucketId;

    public String bucketName;

    public String bucketUrl;

    public BucketEntry(int bucketId, String bucketName, String bucketUrl) {
        this.bucketId = bucketId;
        this.bucketName = bucketName;
        this.bucketUrl = bucketUrl;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BucketEntry && ((BucketEntry) o).bucketId == bucketId;
    }

    @Override
    public int hashCode() {
        return bucketId;
    }
}
