/*
 * One chapter of a video, with start and end times in milliseconds; -1 marks a time not yet set.
 */
package app.notes;

public class ChapterEntry {
    public int id = 0;
    public String title = null;
    public int startTime = -1; // milli-second
    public int endTime = -1; // milli-second
    public int human = 0;

    public boolean enabled = false;
    public boolean played = false;
}
