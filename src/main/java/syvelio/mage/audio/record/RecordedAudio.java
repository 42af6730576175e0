package syvelio.mage.audio.record;

import app.audio.model.AudioFile;

/**
 * A finished voice recording (the recorder's AudioFile: path, start and end time) as the chat sends it.
 */
public class RecordedAudio extends AudioFile {

    public RecordedAudio() {
    }

    public RecordedAudio(AudioFile file) {
        if (file != null) {
            setPath(file.getPath());
            setStartTime(file.getStartTime());
            setEndTime(file.getEndTime());
            setStatus(file.getStatus());
        }
    }

    /** Length in milliseconds. */
    public long getDuration() {
        return getDuringMilliSecond();
    }
}
