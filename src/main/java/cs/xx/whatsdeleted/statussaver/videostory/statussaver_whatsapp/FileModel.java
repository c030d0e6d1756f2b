package cs.xx.whatsdeleted.statussaver.videostory.statussaver_whatsapp;

public class FileModel
{
    /**
     * Boxed Boolean, so it is null until setImageChecked runs; unboxing it earlier throws
     * NullPointerException.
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
}
