/*
 * Realm-stored, Gson-deserialized record for a song described by a MIDI file, implementing
 * ISongData. Each field marked @Expose maps to the JSON key in its @SerializedName, so JSON with
 * those keys fills composer and title text in several languages plus the lengths. Only Polish and
 * English text reach callers: getTitle and getFullName pick the Polish fields for "pl" and English
 * for anything else. bestStarsScore is kept locally and only grows through updateGameScore.
 */
package pl.weldevo.jalvomex.library.repository;

import language.Language;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import pl.weldevo.jalvomex.library.game.GameSongScore;
import pl.weldevo.jalvomex.library.midi.MidiNote;
import pl.weldevo.jalvomex.library.playlist.ISongData;
import pl.weldevo.jalvomex.library.playlist.SongTimeFormatter;

@Keep
public class MidiSongData extends RealmObject implements ISongData {

    @Override
    public void setTitle(String newTitle) {

    }

    @Override
    public String getTitle(String currentLocale) {
        // Switching on a null locale throws NullPointerException, so callers must pass a code such
        // as "pl"; every other value, "de" included, gets titleEn.
        switch (currentLocale) {
            case "pl":
                return getTitlePl();
            default:
                return getTitleEn();
        }
    }

    @Override
    public RealmList<MidiNote> getMidiNotes(Language language) {
        return null;
    }

    /**
     * Two placeholders: composer, then title.
     */
    private static final String TITLE_FORMAT = "%s - %s";
    public static final String JSON_PATH = "songs_list.json";
    public static final String ID = "id";

    /**
     * Type code 0 here, 1 in CloudSongData.
     */
    @Override
    public int getClassType() {
        return 0;
    }

    /**
     * Realm primary key taken straight from the JSON "id" key, so each id in the data identifies
     * one record.
     */
    @PrimaryKey
    @SerializedName(ID)
    @Expose
    private int id;

    @SerializedName("midiFileName")
    @Expose
    private String midiFileName;
    @SerializedName("composerEn")
    @Expose
    private String composerEn;
    @SerializedName("titleEn")
    @Expose
    private String titleEn;
    @SerializedName("composerPl")
    @Expose
    private String composerPl;
    @SerializedName("titlePl")
    @Expose
    private String titlePl;
    /**
     * Keys for the other languages use underscores, unlike the camelCase English and Polish keys,
     * so the JSON must match each spelling exactly.
     */
    @SerializedName("composer_de")
    @Expose
    private String composerDe;
    @SerializedName("composer_es")
    @Expose
    private String composerEs;
    @SerializedName("composer_fr")
    @Expose
    private String composerFr;
    @SerializedName("composer_ja")
    @Expose
    private String composerJa;
    @SerializedName("composer_ko")
    @Expose
    private String composerKo;
    @SerializedName("composer_pt")
    @Expose
    private String composerPt;
    @SerializedName("composer_ru")
    @Expose
    private String composerRu;
    @SerializedName("title_de")
    @Expose
    private String titleDe;
    @SerializedName("title_es")
    @Expose
    private String titleEs;
    @SerializedName("title_fr")
    @Expose
    private String titleFr;
    @SerializedName("title_ja")
    @Expose
    private String titleJa;

    @SerializedName("title_ko")
    @Expose
    private String titleKo;
    @SerializedName("title_pt")
    @Expose
    private String titlePt;

    @SerializedName("title_ru")
    @Expose
    private String titleRu;
    /**
     * Seconds used by getTimeString through SongTimeFormatter.
     */
    @SerializedName("lengthSeconds")
    @Expose
    private int lengthSeconds;

    @SerializedName("lengthNotes")
    @Expose
    private int lengthNotes;

    private int bestStarsScore;

    public int getBestStarsScore() {
        return bestStarsScore;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMidiFileName(String midiFileName) {
        this.midiFileName = midiFileName;
    }

    public void setComposerEn(String composerEn) {
        this.composerEn = composerEn;
    }

    public void setTitleEn(String titleEn) {
        this.titleEn = titleEn;
    }

    public void setComposerPl(String composerPl) {
        this.composerPl = composerPl;
    }

    public void setTitlePl(String titlePl) {
        this.titlePl = titlePl;
    }

    public void setComposerEs(String composerEs) {
        this.composerEs = composerEs;
    }

    public void setComposerFr(String composerFr) {
        this.composerFr = composerFr;
    }

    public void setComposerJa(String composerJa) {
        this.composerJa = composerJa;
    }

    public void setComposerKo(String composerKo) {
        this.composerKo = composerKo;
    }

    public void setComposerRu(String composerRu) {
        this.composerRu = composerRu;
    }

    public void setTitleEs(String titleEs) {
        this.titleEs = titleEs;
    }

    public void setTitleFr(String titleFr) {
        this.titleFr = titleFr;
    }

    public void setTitleJa(String titleJa) {
        this.titleJa = titleJa;
    }

    public void setTitleKo(String titleKo) {
        this.titleKo = titleKo;
    }

    public void setTitleRu(String titleRu) {
        this.titleRu = titleRu;
    }

    public void setLengthSeconds(int lengthSeconds) {
        this.lengthSeconds = lengthSeconds;
    }

    public void setLengthNotes(int lengthNotes) {
        this.lengthNotes = lengthNotes;
    }

    /**
     * Minutes-and-seconds text, for example "03:20" for 200 seconds.
     */
    public String getTimeString() {

        return SongTimeFormatter.formatLength(this);
    }


    public int getId() {
        return id;
    }

    public String getMidiFileName() {
        return midiFileName;
    }


    public String getComposerEn() {
        return composerEn;
    }

    public String getTitleEn() {
        return titleEn;
    }

    public String getComposerPl() {
        return composerPl;
    }

    public String getTitlePl() {
        return titlePl;
    }

    public String getComposerEs() {
        return composerEs;
    }

    public String getComposerFr() {
        return composerFr;
    }

    public String getComposerJa() {
        return composerJa;
    }

    public String getComposerKo() {
        return composerKo;
    }

    public String getComposerRu() {
        return composerRu;
    }

    public String getTitleEs() {
        return titleEs;
    }

    public String getTitleFr() {
        return titleFr;
    }

    public String getTitleJa() {
        return titleJa;
    }

    public String getTitleKo() {
        return titleKo;
    }

    public String getTitleRu() {
        return titleRu;
    }

    public int getLengthSeconds() {
        return lengthSeconds;
    }

    public int getLengthNotes() {
        return lengthNotes;
    }

    /**
     * Shows only the id, file name, English text and lengths; other languages and the score are
     * left out.
     */
    @Override
    public String toString() {
        return "MidiSongData{" +
                "id=" + id +
                ", midiFileName='" + midiFileName + '\'' +
                ", composerEn='" + composerEn + '\'' +
                ", titleEn='" + titleEn + '\'' +
                ", lengthSeconds=" + lengthSeconds +
                ", lengthNotes=" + lengthNotes +
                '}';
    }


    /**
     * Only the first two arguments fill TITLE_FORMAT, so this gives "composerEn - titleEn" without
     * the time string.
     */
    private String getDefaultPlaylistTitle() {
        return String.format(TITLE_FORMAT, getComposerEn(), getTitleEn(), getTimeString());
    }

    @Override
    public String getFullName(String locale) {
        // For "pl" the Polish composer and title join as "A - B"; any other locale gets the
        // English pair; null throws NullPointerException.
        switch (locale) {
            case "pl":
                return String.format(TITLE_FORMAT, getComposerPl(), getTitlePl());
            default:
                return getDefaultPlaylistTitle();
        }
    }

    /**
     * Keeps the highest stars seen: with 2 stored, a score of 3 raises it to 3 and a score of 1
     * leaves 2. On a Realm-managed object this must run inside a write transaction.
     */
    public void updateGameScore(GameSongScore gameSongScore) {
        bestStarsScore = Math.max(bestStarsScore, gameSongScore.getStarsScore());
    }
}
