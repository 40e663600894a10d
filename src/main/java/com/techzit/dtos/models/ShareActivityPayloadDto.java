/*
 * Carries a share's values unchanged from its maker to Utils.startShareActivity, where they become
 * the send intent's type, target package, extras and chooser title.
 */
package com.techzit.dtos.models;

/**
 * What a share hands to the chooser. A null packageName lets the user pick any app; the request
 * code is the one the chooser is started with.
 */
public class ShareActivityPayloadDto {
    private final String title;
    private final String subject;
    private final String text;
    /**
     * A Uri kept as a string; startShareActivity parses it back and, when it is not null, attaches
     * it as the stream with a read grant.
     */
    private final String imageUri;
    private final String mimeType;
    private final String packageName;
    /**
     * Sent as the HTML text extra next to the plain text.
     */
    private final String htmlText;
    /**
     * Final fields and no setters: a payload never changes once built.
     */
    private final int requestCode;

    /**
     * The shorter form starts the chooser with request code 0.
     */
    public ShareActivityPayloadDto(String title, String subject, String text, String imageUri, String mimeType,
                                   String packageName, String htmlText) {
        this(title, subject, text, imageUri, mimeType, packageName, htmlText, 0);
    }

    public ShareActivityPayloadDto(String title, String subject, String text, String imageUri, String mimeType,
                                   String packageName, String htmlText, int requestCode) {
        this.title = title;
        this.subject = subject;
        this.text = text;
        this.imageUri = imageUri;
        this.mimeType = mimeType;
        this.packageName = packageName;
        this.htmlText = htmlText;
        this.requestCode = requestCode;
    }

    public String getTitle() {
        return title;
    }

    public String getSubject() {
        return subject;
    }

    public String getText() {
        return text;
    }

    public String getImageUri() {
        return imageUri;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getHtmlText() {
        return htmlText;
    }

    public int getRequestCode() {
        return requestCode;
    }
}
