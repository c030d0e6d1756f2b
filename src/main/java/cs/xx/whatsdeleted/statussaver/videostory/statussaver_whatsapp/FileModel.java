/*
 * Describes one file by its name, full path and a selection flag. It also builds such descriptions
 * for each matching file in a folder, taking the name and the path from the same File.
 */
package cs.xx.whatsdeleted.statussaver.videostory.statussaver_whatsapp;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class FileModel
{
    /**
     * Boxed, so it stays null until setImageChecked is called, and unboxing it before then throws
     * a NullPointerException.
     */
    public Boolean isImageChecked;
    private String imgFileName;
    private String imageFilePath;

    public FileModel() {
    }

    public Boolean getImageChecked() {
        return isImageChecked;
    }

    public void setImageChecked(Boolean b) {
        this.isImageChecked = b;
    }

    public String getImageFileName() {
        return imgFileName;
    }

    public void setImageFileName(String str) {
        imgFileName = str;
    }

    public String getImageFilePath() {
        return imageFilePath;
    }

    public void setImageFilePath(String str) {
        imageFilePath = str;
    }

    /**
     * The files in folder whose names end with one of the endings, sorted by name; none when the
     * folder is missing.
     */
    static ArrayList<FileModel> listFolder(File folder, String... endings) {
        ArrayList<FileModel> models = new ArrayList<FileModel>();
        File[] files = folder.listFiles();
        // listFiles returns null when the folder is missing, is not a directory or cannot be read,
        // so the list comes back empty.
        if (files == null) {
            return models;
        }
        Arrays.sort(files);
        for (File file : files) {
            for (String ending : endings) {
                // Only the name is lowercased, so the endings must be lowercase to match. A name
                // that matches two endings, such as ".jpg" and "g", is added once per match.
                if (file.getName().toLowerCase().endsWith(ending)) {
                    FileModel model = new FileModel();
                    model.setImageFileName(file.getName());
                    model.setImageFilePath(file.getAbsolutePath());
                    models.add(model);
                }
            }
        }
        return models;
    }
}
