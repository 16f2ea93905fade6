/*
 * Carries a note's numeric id and uid, and optionally its remintAt, title, content and
 * reminder_intent, as a read-only value; there are no setters, so every field is fixed when the
 * object is constructed.
 */
package com.prilelia.resume.data.model.notes;

public class IdTuple {
  private Long id;
  private String uid;
  private String remintAt;
  private String title;
  private String content;
  private int reminder_intent;

  /**
   * Leaves remintAt, title and content null and reminder_intent zero.
   */
  public IdTuple(Long id, String uid) {
    this.id = id;
    this.uid = uid;
  }

  public String getContent() {
    return content;
  }

  public Long getId() {
    return id;
  }

  public int getReminder_intent() {
    return reminder_intent;
  }

  public String getRemintAt() {
    return remintAt;
  }

  public String getTitle() {
    return title;
  }

  public String getUid() {
    return uid;
  }

  public IdTuple(Long id, String uid, String remintAt, String title, String content,int reminder_intent) {
    this.id = id;
    this.uid = uid;
    this.remintAt = remintAt;
    this.title = title;
    this.content = content;
    this.reminder_intent = reminder_intent;
  }
}
