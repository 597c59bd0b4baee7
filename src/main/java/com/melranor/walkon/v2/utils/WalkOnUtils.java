/*
 * Static helpers for an Android app, mostly an image pipeline plus support-mail, navigation,
 * conversion and preference utilities. openImgAction shows a chooser dialog and starts the camera
 * (request code 0) or gallery picker (request code 1). The caller's onActivityResult passes the
 * result to handlePictureAr. For code 0 it must also pass the output Uri it got through imgSub.
 * handlePictureAr copies the image into the cache dir, downscales it to at most 1000 px wide,
 * carries over the EXIF orientation and delivers the File to an RxJava consumer on the main
 * thread. Other helpers build mail intents with a device-info block, add a JSON block of event
 * step progress, and read or clear SharedPreferences.
 */
package com.melranor.walkon.v2.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NavUtils;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;

import com.google.android.gms.common.util.IOUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.melranor.walkon.R;
import com.melranor.walkon.engine.wearable.WearableManager;
import com.melranor.walkon.v2.page.account.MyProfileActivity;
import com.melranor.walkon.v2.page.main.ExploreNavigationModel;
import com.melranor.walkon.v2.page.main.MainActivity;
import com.melranor.walkon.v2.utils.view.ImageListener;
import com.melranor.walkon.v2.utils.view.UploadImageDialogFragment;
import com.melranor.walkon.v2.utils.widget.WalkOnToast;
import com.melranor.walkon.walkon_local_db.provider.deprecated.helper.EventDatabaseHelper;
import com.melranor.walkon.walkon_model.persistant.deprecated.EventTableDTO;
import com.melranor.walkon.walkon_model.transitory.WalkOnData;
import com.yalantis.ucrop.UCrop;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 워크온에서 사용되는 부가기능들을 담고 있는 함수들 집합
 */

public class WalkOnUtils {

    /**
     * Delegates with sizeDeviationRate 300000; that value is only forwarded in the UCrop branch.
     */
    public static Uri handlePictureAr(Context context, int requestCode, int resultCode, Intent data, Uri uri, Consumer<File> imageFileSub, View.OnCreateContextMenuListener listener, float imageWidth, float imageHeight){
        return handlePictureAr(context, requestCode, resultCode, data, uri, imageFileSub, listener, imageWidth, imageHeight, 300000);
    }

    /**
     * Returns the Uri the caller should keep. It is unchanged on cancel, failure or a crop result,
     * and becomes a file Uri of the resized cache copy after a successful camera or gallery
     * result. A crop result reaches the caller only through imageFileSub.
     */
    public static Uri handlePictureAr(Context context, int requestCode, int resultCode, Intent data, Uri uri, Consumer<File> imageFileSub, View.OnCreateContextMenuListener listener, float imageWidth, float imageHeight, int sizeDeviationRate) {
        switch (requestCode) {
            // Case 0 falls through to case 1 so both share the result check and resize. Only the
            // gallery case replaces uri with the picked Uri; the camera case relies on the caller
            // passing back the EXTRA_OUTPUT Uri received in onCapture.
            case 0:
                // 카메라
            case 1:
                // 갤러리
                if (resultCode != Activity.RESULT_OK) {
                    return uri;
                }
                if (requestCode == 1) {
                    if (data != null && data.getData() != null) {
                        uri = data.getData();
                    } else {
                        WalkOnToast.show(context, R.string.fail_get_image);
                        return uri;
                    }
                }
                File imageFile;
                try {
                    // Copies the source into the cache dir, then resizes and deletes the copy;
                    // null means the source could not be copied or decoded.
                    imageFile = checkImageSizeAndResize(uri, null, context, false, 0f);
                    if (imageFile == null || !imageFile.exists()) {
                        WalkOnToast.show(context, R.string.image_fetch_error);
                        return uri;
                    }
                    // From here the returned Uri points at the resized file, for example
                    // cache/resize<millis>.jpg.
                    uri = Uri.fromFile(imageFile);
                } catch (Exception e) {
                    WalkOnToast.show(context, R.string.image_fetch_error);
                    return uri;
                }

                if (imageFileSub != null) {
                    try {
                        // Observable.just emits the file once; observeOn moves the consumer call
                        // onto the main thread.
                        Observable.just(imageFile).observeOn(AndroidSchedulers.mainThread()).subscribe(imageFileSub);
                    } catch (Exception e) {
                        WalkOnToast.show(context, R.string.image_fetch_error);
                    }
                }

                break;
            case UCrop.REQUEST_CROP:
                // A cancelled crop returns quietly; only an explicit UCrop error result shows a
                // toast.
                if (resultCode != Activity.RESULT_OK || data == null) {
                    if (resultCode == UCrop.RESULT_ERROR)
                        WalkOnToast.show(context, R.string.image_fetch_error);
                    return uri;
                }
                Uri croppedUri = UCrop.getOutput(data);
                // Falls back to the pre-crop Uri when UCrop reports no output Uri.
                Uri mainUri = croppedUri != null ? croppedUri : uri;
                // For a file Uri this takes the path directly; otherwise it asks MediaStore for
                // the DATA column.
                imageFile = getFileFromImageContentUri(mainUri, context);
                if (imageFile != null){
                    try{
                        // A missing file is treated like a failed lookup. If resizing throws
                        // NullPointerException, imageFile keeps the looked-up file, so the
                        // consumer gets the unresized crop output.
                        if (imageFile.exists()) //noinspection ResultOfMethodCallIgnored
                            imageFile = checkImageSizeAndResize(mainUri, imageFile, context, false, sizeDeviationRate);
                        else
                            imageFile = null;
                    }catch (NullPointerException e){
                        e.printStackTrace();
                    }
                }
                if (imageFile == null){
                    WalkOnToast.show(context, R.string.image_fetch_error);
                    return uri;
                }
                if (imageFileSub != null)
                    Observable.just(imageFile).observeOn(AndroidSchedulers.mainThread()).subscribe(imageFileSub);
                break;
            // As a request code this value does nothing and falls through to default, leaving uri
            // unchanged.
            case UCrop.RESULT_ERROR:
            default:
                break;
        }
        return uri;
    }

    /**
	 * image출처가 내 갤러리나 카메라가 아닌경우
	 * File로 변환후 사본 생성후 경로 얻어오기
	 * @param context - 현재 activity
	 * @param originalUri - image fetch uri
	 * @return 사본 이미지 총 경로
	 */
	public static String getFilePathFromURI(Context context, Uri originalUri) {
        // The cache copy is named after the last path segment, so two sources ending in the same
        // segment share one cache file. For example, a Uri ending in /media/42 is copied to
        // cache/42.
        String filename = getFileName(originalUri);
		if (!TextUtils.isEmpty(filename)) {
			File destinationFile = new File(context.getCacheDir() + File.separator + filename);
			copy(context, originalUri, destinationFile);
			// copy swallows IOException and deletes a partial file, so the existence check is the
			// only success signal.
			if (!destinationFile.exists()) {
				return null;
			}
			return destinationFile.getAbsolutePath();
		}
		return null;
	}

    @Nullable
    public static String getFileName(Uri originalUri){
        // Returns null for a null Uri or a path without a slash. A trailing slash yields an empty
        // name, which getFilePathFromURI treats as failure.
        if (originalUri == null)
            return null;
        String path = originalUri.getPath();
        int index = path.lastIndexOf('/');
        if (index != -1)
            return path.substring(index + 1);
        return null;
    }
	
	@SuppressWarnings("WeakerAccess")
	public static void copy(Context context, Uri srcUri, File dstFile) {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            inputStream = context.getContentResolver().openInputStream(srcUri);
            if (inputStream == null) { return; }
            outputStream = new FileOutputStream(dstFile);
            IOUtils.copyStream(inputStream, outputStream);
            
        } catch (IOException e) {
            e.printStackTrace();
            //noinspection ResultOfMethodCallIgnored
            dstFile.delete();
        } finally {
        	if (inputStream != null) {
        		try {
        			inputStream.close();
                } catch (IOException e) {
                	// ignore
                }
            }
        	
        	// An input close failure is ignored, but an output close failure is reported to
        	// Crashlytics.
        	if (outputStream != null) {
        		try {
        			outputStream.close();
                } catch (IOException e) {
                    logException(e);
                }
            }
        }
    }
	
	/**
	 * 이미지 Uri에 해당하는 파일 얻기
	 * @param imgUri - intent로 부터 얻어온 사진
	 * @param context - 컨텍스트
	 * @return image파일 or null
	 */
	public static File getFileFromImageContentUri(@NonNull Uri imgUri, Context context) {
		// A file Uri is turned into a File without checking that it exists. Any other scheme takes
		// the first row of a MediaStore query sorted by date_modified descending. It returns null
		// when there are no rows or the path is empty. getColumnIndexOrThrow throws if the
		// provider lacks the DATA column, and the finally block still closes the cursor.
		File imgFile = null;
		if (imgUri.getScheme().equals("file")) {
			imgFile = new File(imgUri.getPath());
		} else {
			final String[] imageColumns = {MediaStore.Images.Media.DATA};
			Cursor imageCursor = null;
			try {
				imageCursor = context.getContentResolver().query(imgUri, imageColumns, null, null, "date_modified desc");
				if (imageCursor != null && imageCursor.getCount() > 0) {
					String imagePath;
					int fileColumnIndex = imageCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					imageCursor.moveToFirst();
					imagePath = imageCursor.getString(fileColumnIndex);
					if (!TextUtils.isEmpty(imagePath)) {
						imgFile = new File(imagePath);
					}
				}
			} finally {
				if (imageCursor != null) {
					imageCursor.close();
				}
			}
		}
		return imgFile;
	}
	
	/**
	 * 이미지를 캐시로 복사한 뒤 리사이즈하고 회전(EXIF orientation) 정보를 유지
	 * @param uri - 이미지 경로(사진)
	 * @param targetFile - 사용하지 않음
	 * @param context - 컨텍스트
	 * @param sameCache - 사용하지 않음
	 * @param maxByteSize - 사용하지 않음
	 * @return 리사이즈된 이미지 파일 or null
	 */
	@SuppressWarnings("ResultOfMethodCallIgnored")
	public static File checkImageSizeAndResize(Uri uri, @Nullable File targetFile, Context context, boolean sameCache, float maxByteSize){
		// Order matters. Copy into the cache, read the orientation from that copy, decode and
		// re-encode into a new file, write the orientation back, then delete the copy. The
		// orientation is read before imageResize because Bitmap.compress writes no EXIF data.
		File newFile = null;
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
        String filePath = WalkOnUtils.getFilePathFromURI(context, uri);
        if (filePath == null) {
            return null;
        }
		File realFile = new File(filePath);
        // Defaults to normal orientation when the copy has no readable EXIF, so a failed read
        // leaves the image as stored.
        int orientation = ExifInterface.ORIENTATION_NORMAL;
        try {
            ExifInterface exif = new ExifInterface(realFile.getAbsolutePath());
            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            e.printStackTrace();
        }
		try {
			String cacheDirPath = context.getCacheDir().getAbsolutePath();
			newFile = WalkOnUtils.imageResize(realFile, cacheDirPath);
	        try {
				// The tag is written even when imageResize only copied the file; a failure here is
				// ignored and the resized file is still returned.
				ExifInterface exif = new ExifInterface(newFile.getAbsolutePath());
				exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
				exif.saveAttributes();
			} catch (IOException ignore) {}

        } catch (Exception e) {
            e.printStackTrace();
            // Any resize failure removes the cache copy and returns null, which callers show as an
            // image fetch error.
            realFile.delete();
            return null;
        }
        // The intermediate copy is removed on success too, so only the resize<millis>.jpg file
        // remains.
        realFile.delete();
        return newFile;
	}
	
	/**
	 * 복사기능
	 * @param src - 원본파일
	 * @param dst - 복사본 파일
	 */
	public static boolean copyFile(File src, File dst) {
	    // transferFrom copies inChannel.size() bytes from position 0. Try-with-resources closes
	    // both channels, and any exception, including a missing source, yields false.
	    boolean result;
	    try (FileChannel inChannel = new FileInputStream(src).getChannel();
	         FileChannel outChannel = new FileOutputStream(dst).getChannel()) {
	        outChannel.transferFrom(inChannel, 0, inChannel.size());
	        result = true;
	    } catch(Exception e) {
            result = false;
        }
	    return result;
	}
	
	/**
	 * 이미지 복사본을 만든다.(가로 1000 초과시 축소)
	 * @param file - 원본이미지 파일
	 * @return 복사본 파일
	 * @throws IOException
	 */
	public static File imageResize(File file, String rootPath) throws IOException {
		// decodeFile returns null for an undecodable file, so the next line throws;
		// checkImageSizeAndResize turns that into a null result.
		Bitmap bmp = BitmapFactory.decodeFile(file.getAbsolutePath());
		
		int origWidth = bmp.getWidth();
		int origHeight = bmp.getHeight();
		int destWidth = 1000;
		
		// The name uses the current millis; two calls in the same millisecond would target the
		// same file.
		File fileResize = new File(rootPath + File.separator + "resize" + System.currentTimeMillis() + ".jpg");
		
		if(origWidth > destWidth){
			// picture is wider than we want it, we calculate its target height
			int destHeight = origHeight * destWidth / origWidth;
			// we create an scaled bitmap so it reduces the image, not just trim it
			Bitmap scaledBitmap = Bitmap.createScaledBitmap(bmp, destWidth, destHeight, false);
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			// 70 is the 0-100 quality percentage
			scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 70, outStream);
			fileResize.createNewFile();
			FileOutputStream fo = new FileOutputStream(fileResize);
			fo.write(outStream.toByteArray());
			fo.close();
		} else {
			// Images up to 1000 px wide are copied byte for byte rather than re-encoded, so their
			// quality is untouched.
			copyFile(file, fileResize);
		}
		
		return fileResize;
	}
	
	/**
	 * 파일 코드가져오기
	 * @param file - 파일
	 * @return byte code or null
	 */
	public static byte[] file2bytes(File file) {
		byte[] bytes = null;
        // The buffer is sized to the file length. On IOException the method returns null rather
        // than a partly filled array.
        int size = (int) file.length();
        bytes = new byte[size];
        try {
            BufferedInputStream buf = new BufferedInputStream(new FileInputStream(file));
            buf.read(bytes, 0, bytes.length);
            buf.close();
        } catch(IOException e) {
            e.printStackTrace();
            bytes = null;
        }
        return bytes;
	}
	
	/**
	 * 사진찍기 버튼 클릭시
	 * @param activity - 현재액티비티
	 * @param imgSub - 촬영 이미지 uri consumer
	 */
	public static void openImgOption(final FragmentActivity activity, final Fragment fragment, UploadImageDialogFragment.ImageType type, Consumer<Uri> imgSub){
		// Forwards unchanged to openImgAction.
		openImgAction(activity, fragment, type, imgSub);
	}
	
	public static void openImgAction(final FragmentActivity activity, final Fragment fragment, UploadImageDialogFragment.ImageType type, final Consumer<Uri> imgSub){
		final UploadImageDialogFragment dialog = new UploadImageDialogFragment();
		dialog.show(activity.getSupportFragmentManager(), "");
		dialog.setImageType(type);
		dialog.setListener(new ImageListener() {
			@Override
			public void onCapture() {
				Intent camIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The file name comes from a format resource filled with the current millis,
				// giving a new file per capture.
				String outFileName = activity.getString(R.string.walkOnImgName, System.currentTimeMillis());
				File imgFile = WalkOnUtils.createWalkOnFile(activity, outFileName);
				if (imgFile == null) {
					WalkOnToast.show(activity, R.string.image_fetch_error);
					return;
				}
				// The authority must match a FileProvider declared under packageName +
				// ".provider", or getUriForFile throws IllegalArgumentException.
				Uri imgUri = FileProvider.getUriForFile(activity,
                        activity.getPackageName() + ".provider",
                        imgFile);
				camIntent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
                camIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				// The Uri goes to imgSub before the camera starts, so the caller can keep it for
				// handlePictureAr. That method reads the result intent's data only for request
				// code 1.
				if (imgSub != null && imgUri != null){
					try {
						Observable.just(imgUri).observeOn(AndroidSchedulers.mainThread()).subscribe(imgSub);
					} catch (Exception e) {
						e.printStackTrace();
						logException(e);
					}
				}
				// With a fragment, the result goes to the fragment's onActivityResult. A detached
				// fragment launches nothing and gives no feedback.
				if (fragment != null){
					if (!fragment.isDetached())
                        //noinspection deprecation
                        fragment.startActivityForResult(camIntent, 0);
				} else {
					activity.startActivityForResult(camIntent, 0);
				}
			}
			
			@Override
			public void onPick() {
				Intent pickIntent = new Intent(Intent.ACTION_PICK);
				pickIntent.setType("image/*");
                // The type allows any image, while EXTRA_MIME_TYPES narrows the choice to JPEG and
                // PNG where the picker honours it.
                pickIntent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/jpeg", "image/jpg", "image/png"});
				if (fragment != null){
					if (!fragment.isDetached())
                        //noinspection deprecation
                        fragment.startActivityForResult(pickIntent, 1);
				} else {
					activity.startActivityForResult(pickIntent, 1);
				}
            }
			
			@Override
			public void onDelete() {
				try{
					// Delete acts only when the host is MyProfileActivity; elsewhere it is a
					// no-op, and exceptions from deleteImage are swallowed.
					if (activity instanceof MyProfileActivity){
						MyProfileActivity myProfileActivity = (MyProfileActivity)activity;
						myProfileActivity.deleteImage();
					}
				}catch (Exception ignore){}

            }
		});
	}

    /**
     * 워크온에서 사용되는 임시 파일 얻어오기
     * @param context - 현재 액티비티
     * @param fileName - 파일이름
     * @return - 파일 (폴더 생성 실패시 null)
     */
	public static File createWalkOnFile(Context context, String fileName) {
		// Returns a File path without creating the file. On Android R and later the folder sits in
		// the app-specific external dir; earlier versions use the shared external storage root.
		// mkdir creates just one level, and a failure returns null.
		File result;
		String walkOnDirName = context.getString(R.string.walkOnDirName);
        File rootFolder;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            rootFolder = new File(context.getExternalFilesDir(null), walkOnDirName);
        }else{
            rootFolder = new File(Environment.getExternalStorageDirectory(), walkOnDirName);
        }
		if(!rootFolder.exists()) {
			if (!rootFolder.mkdir()){
				return null;
			}
		}
		result = new File(rootFolder, fileName);
		return result;
	}

    /**
     * 서버에쏘는 step업데이트 정보를 생성
     * @param popInfo - 서버로쏘는 json object
     * @return 이벤트 스텝 정보가 추가된 json object
     */
    public static JsonObject addUpdateEventStepApi(JsonObject popInfo){
        // An empty list returns popInfo unchanged, even when it is null.
        ArrayList<EventTableDTO> entries = WalkOnData.getInstance().getEventCache().getAttendEventList(0);
        ArrayList<EventTableDTO> dataSets;
        // Step 서버전송
        dataSets = new ArrayList<>();
        dataSets.addAll(entries);
        if (dataSets.size() == 0){
            return popInfo;
        }
        if (popInfo == null) popInfo = new JsonObject();
        JsonObject eventStepUpdateJson = new JsonObject();
        JsonArray stepListJson = new JsonArray();
        // Each entry becomes [eid, step], with step capped at the condition. With step 12000 and
        // condition 10000 this gives ["e1", 10000]. The result is added as {"_event_step_update":
        // {"steps": [[...], ...]}}.
        for (EventTableDTO ele : dataSets) {
            String eid = ele.mEid;
            long myStep = ele.mStep;
            long condition = ele.mCondition;
            if (myStep > condition) {
                myStep = condition;
            }
            JsonArray stepJson = new JsonArray();
            stepJson.add(eid);
            stepJson.add(myStep);
            stepListJson.add(stepJson);
        }
        // The JSON is attached before the database update, so if updateEventStepList throws,
        // popInfo still carries the block and the error only goes to Crashlytics.
        try {
            eventStepUpdateJson.add("steps", stepListJson);
            popInfo.add("_event_step_update", eventStepUpdateJson);
            EventDatabaseHelper.updateEventStepList(dataSets);
        } catch (Exception e) {
            WalkOnUtils.logException(e);
        }
        return popInfo;
    }

	/**
	 * 워크온 딥링크가 주어질시 적절한 탭 정보 얻어오기
	 * @return - deep링크가 주어지면 이동시킬 탭이 뭔지 가져온다.(오류시 커뮤니티, 없으면 null)
	 */
	public static ExploreNavigationModel.Tab getDeepLinkTab(Uri intentUri){
		// The tab comes from the first path segment; a path of /x/y calls fromName("x"). An empty
		// path makes get(0) throw, which maps to COMMUNITY, while a null Uri gives null.
		try{
			if (intentUri != null){
				List<String> urls = intentUri.getPathSegments();
				if (urls != null){
					return ExploreNavigationModel.Tab.fromName(urls.get(0));
				}
			}
		}catch (Exception e){
			return ExploreNavigationModel.Tab.COMMUNITY;
		}
		return null;
	}

    /**
     * 메인화면 이동
     * @param bundle - 전달할 번들값
     */
	public static void goHome(Activity activity, Bundle bundle, Uri intentUri){
		// CLEAR_TOP finishes activities above an existing MainActivity in the task. The current
		// activity is then finished, and any deep link Uri travels as intent data.
		Intent intent = new Intent(activity, MainActivity.class);
		if (bundle != null){
			intent.putExtras(bundle);
		}
		if (intentUri != null){
			intent.setData(intentUri);
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		activity.finish();
	}

    /**
     * 부모 액티비티로 이동(없으면 현재 액티비티 종료)
     * @param activity - 현재액티비티
     */
    public static void handleUpBtn(Activity activity){
        // The parent comes from the manifest's parent-activity metadata. CLEAR_TOP with SINGLE_TOP
        // reuses an existing parent instance, and the current intent's data Uri is forwarded so
        // deep-link context survives.
        Intent upIntent = NavUtils.getParentActivityIntent(activity);
        if (upIntent == null) {
            activity.finish();
            return;
        }
        Uri intentUri = activity.getIntent().getData();
        if (intentUri != null){
            upIntent.setData(intentUri);
        }
        upIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(upIntent);
        activity.finish();
    }
	
	/**
	 * 이메일보내기(운영팀에게)
	 * @param context - 컨텍스트
	 */
	public static void partnerMailIntent(Context context){
		// The ACTION_SENDTO mailto selector limits the chooser to mail apps, while the wrapped
		// ACTION_SEND keeps the subject, body and recipient extras; the other mail helpers follow
		// the same pattern.
		Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
		emailIntent.setData(Uri.parse("mailto:"));
		Intent actualIntent = new Intent(Intent.ACTION_SEND);
		
		actualIntent.putExtra(Intent.EXTRA_SUBJECT, "["+context.getString(R.string.cs_feedback_sub3)+"]");
		try {
			actualIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.email_partner_body));
		} catch (Exception ignore) {
			
		}
		actualIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"operation@mail.example"});
		actualIntent.setSelector(emailIntent);
		context.startActivity(Intent.createChooser(actualIntent, context.getString(R.string.email_chooser_title)));
	}
	
	/**
	 * 이메일보내기(문제신고)
	 * @param context - 컨텍스트
	 */
	public static void reportMailIntent(Context context){
		Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
		emailIntent.setData(Uri.parse("mailto:"));
		Intent actualIntent = new Intent(Intent.ACTION_SEND);
		
		actualIntent.putExtra(Intent.EXTRA_SUBJECT, "["+context.getString(R.string.cs_feedback_sub2)+"]");
		try {
			// The body is blank lines for the user's text followed by device info; if building it
			// throws, the mail opens without a body.
			actualIntent.putExtra(Intent.EXTRA_TEXT, "문의내용:\n\n\n\n\n\n" + userDeviceInfo(context));
		} catch (Exception ignore) {}
		actualIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"help@mail.example"});
		actualIntent.setSelector(emailIntent);
		context.startActivity(Intent.createChooser(actualIntent, context.getString(R.string.email_chooser_title)));
	}

    /**
     * 문의 메일보내기(화면코드/에러코드 포함)
     * @param context - 컨텍스트
     */
	public static void reportMailIntent(Context context, int screenCode, int errorCode){
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:"));
        Intent actualIntent = new Intent(Intent.ACTION_SEND);

        actualIntent.putExtra(Intent.EXTRA_SUBJECT, "["+context.getString(R.string.cs_feedback_sub2)+"]");
        try {
            // Like the overload above, but the device block also carries the screen and error
            // codes.
            actualIntent.putExtra(Intent.EXTRA_TEXT, "문의내용:\n\n\n\n\n\n" + userDeviceInfo(context, screenCode, errorCode));
        } catch (Exception ignore) {}
        actualIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"help@mail.example"});
        actualIntent.setSelector(emailIntent);
        context.startActivity(Intent.createChooser(actualIntent, context.getString(R.string.email_chooser_title)));
    }

    /**
     * 계정정보 변경 문의 메일보내기
     * @param context
     */
    public static void accountInfoMailIntent(Context context){
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:"));
        Intent actualIntent = new Intent(Intent.ACTION_SEND);

        actualIntent.putExtra(Intent.EXTRA_SUBJECT, "["+context.getString(R.string.cs_feedback)+"]");
        try {
            // The body is the profile-change text followed by the device-info block.
            actualIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.email_change_profile) + userDeviceInfo(context));
        } catch (Exception ignore) {}
        actualIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"help@mail.example"});
        actualIntent.setSelector(emailIntent);
        context.startActivity(Intent.createChooser(actualIntent, context.getString(R.string.email_chooser_title)));
    }
	
	/**
	 * 문의 메일보내기(비밀번호 분실시 안내문 포함)
	 * @param context - 컨텍스트
	 */
	public static void operationMailIntent(Context context, Boolean isForgotPwd){
		Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
		emailIntent.setData(Uri.parse("mailto:"));
		Intent actualIntent = new Intent(Intent.ACTION_SEND);
		
		actualIntent.putExtra(Intent.EXTRA_SUBJECT, "["+context.getString(R.string.cs_feedback)+"]");
		// The body text is set only for the forgotten-password case; otherwise the mail opens with
		// subject and recipient only.
		if (isForgotPwd){
			try {
				actualIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.email_forgot_password));
			} catch (Exception ignore) {
				
			}
		}
		actualIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"help@mail.example"});
		actualIntent.setSelector(emailIntent);
		context.startActivity(Intent.createChooser(actualIntent, context.getString(R.string.email_chooser_title)));
	}
	
    /**
	 * 유저의 휴대폰 모델 및 운영체제, 시스템 정보 얻기
	 * @param context - 현재 컨텍스트
	 * @return -  기기/설정 정보와 app UUID, userId 문자열
	 */
    public static String userDeviceInfo(Context context){
    	// Builds a plain-text block with SDK level, model plus the step counter sensor check, geo
    	// mode (-1 when unset), pedo mode ("NA" when empty), battery optimisation exemption, an
    	// optional wearable line, UUID and user id.
    	final String userId = WalkOnAccountUtils.getWalkOnUid(context);
        final String appUUID = WalkOnAccountUtils.getWalkOnUUID(context);
        String pmStr = PrefManager.getInstance().getString("setting_pedo_mode");
        if (TextUtils.isEmpty(pmStr)) pmStr = "NA";
        final String pedoMode = pmStr;
        int geoMode = PrefManager.getInstance().getInt("setting_geo_mode", -1);
        // BATTERY
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        int sdkInt = Build.VERSION.SDK_INT;
        boolean pmMode = pm.isIgnoringBatteryOptimizations(context.getPackageName());

        StringBuilder userMsgSb = new StringBuilder();
        userMsgSb.append("\n\n*고객님의 불편사항을 접수하기 위해 하단 내용을 수정하지 말고 같이 보내주세요*");
        userMsgSb.append("\n");
        userMsgSb.append("- 버전: ");
        userMsgSb.append("(" + String.valueOf(-1)+") sdk : " + sdkInt);
        userMsgSb.append("\n");
        userMsgSb.append("- 휴대폰 모델: ");
        userMsgSb.append(Build.MODEL+"("+String.valueOf(Utils.isStepCounterSensor(context.getPackageManager()))+")");
        userMsgSb.append("\n");
        userMsgSb.append("- 위치 모드: ");
        userMsgSb.append(String.valueOf(geoMode));
        userMsgSb.append("\n");
        userMsgSb.append("- 정확도 모드: ");
        userMsgSb.append(pedoMode);
        userMsgSb.append("\n");
        userMsgSb.append("- 절전 모드 해제: ");
        userMsgSb.append(pmMode);
        userMsgSb.append("\n");

        WearableManager.Companion wearableManager = WearableManager.Companion;
        // A wearable line is added only when a wearable is registered and its type is 1, 2, 3 or
        // 4; other types add nothing.
        if (wearableManager.isWearableRegistered(context)){
            int wearableType = wearableManager.getWearableType(context);

            if (wearableType == 1){
                userMsgSb.append("- 웨어러블 : ");
                userMsgSb.append("WEARABLE_SAMSUNG_HEALTH");
                userMsgSb.append("\n");
            }else if (wearableType == 3){
                userMsgSb.append("- 웨어러블 : ");
                userMsgSb.append("WEARABLE_SAMSUNG_HEALTH(전체걸음)");
                userMsgSb.append("\n");
            }else if (wearableType == 2){
                userMsgSb.append("- 웨어러블 : ");
                userMsgSb.append("WEARABLE_INLAB_WATCH");
                userMsgSb.append("\n");
            }else if (wearableType == 4){
                userMsgSb.append("- 웨어러블 : ");
                userMsgSb.append("WEARABLE_GOOGLE_FITNESS");
                userMsgSb.append("\n");
            }
        }
        userMsgSb.append("- UUID: ");
        userMsgSb.append(appUUID);
        userMsgSb.append("\n");
        userMsgSb.append("- ID: ");
        userMsgSb.append(userId);
        return userMsgSb.toString();
    }

    /**
     * 고객센터 문의 -> 메일보내기 파트(화면코드/에러코드 포함)
     * @param context - 컨텍스트
     * @return -  기기/설정 정보와 app UUID, userId 문자열
     */
    public static String userDeviceInfo(Context context, int screenCode, int errorCode){
        // Same block as the one-argument overload, with screen and error code lines inserted after
        // the battery line.
        final String userId = WalkOnAccountUtils.getWalkOnUid(context);
        final String appUUID = WalkOnAccountUtils.getWalkOnUUID(context);
        String pmStr = PrefManager.getInstance().getString("setting_pedo_mode");
        if (TextUtils.isEmpty(pmStr)) pmStr = "NA";
        final String pedoMode = pmStr;
        int geoMode = PrefManager.getInstance().getInt("setting_geo_mode", -1);
        // BATTERY
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        int sdkInt = Build.VERSION.SDK_INT;
        boolean pmMode = pm.isIgnoringBatteryOptimizations(context.getPackageName());

        StringBuilder userMsgSb = new StringBuilder();
        userMsgSb.append("\n\n*고객님의 불편사항을 접수하기 위해 하단 내용을 수정하지 말고 같이 보내주세요*");
        userMsgSb.append("\n");
        userMsgSb.append("- 버전: ");
        userMsgSb.append("(" + String.valueOf(-1)+") sdk : " + sdkInt);
        userMsgSb.append("\n");
        userMsgSb.append("- 휴대폰 모델: ");
        userMsgSb.append(Build.MODEL+"("+String.valueOf(Utils.isStepCounterSensor(context.getPackageManager()))+")");
        userMsgSb.append("\n");
        userMsgSb.append("- 위치 모드: ");
        userMsgSb.append(String.valueOf(geoMode));
        userMsgSb.append("\n");
        userMsgSb.append("- 정확도 모드: ");
        userMsgSb.append(pedoMode);
        userMsgSb.append("\n");
        userMsgSb.append("- 절전 모드 해제: ");
        userMsgSb.append(pmMode);
        userMsgSb.append("\n");
        userMsgSb.append("- 화면코드: ");
        userMsgSb.append(screenCode);
        userMsgSb.append("\n");
        userMsgSb.append("- 에러코드: ");
        userMsgSb.append(errorCode);
        userMsgSb.append("\n");

        WearableManager.Companion wearableManager = WearableManager.Companion;
        if (wearableManager.isWearableRegistered(context)){
            int wearableType = wearableManager.getWearableType(context);

            if (wearableType == 1){
                userMsgSb.append("- 웨어러블 : ");
                userMsgSb.append("WEARABLE_SAMSUNG_HEALTH");
                userMsgSb.append("\n");
            }else if (wearableType == 3){
                userMsgSb.append("- 웨어러블 : ");
                userMsgSb.append("WEARABLE_SAMSUNG_HEALTH(전체걸음)");
                userMsgSb.append("\n");
            }else if (wearableType == 2){
                userMsgSb.append("- 웨어러블 : ");
                userMsgSb.append("WEARABLE_INLAB_WATCH");
                userMsgSb.append("\n");
            }else if (wearableType == 4){
                userMsgSb.append("- 웨어러블 : ");
                userMsgSb.append("WEARABLE_GOOGLE_FITNESS");
                userMsgSb.append("\n");
            }
        }
        userMsgSb.append("- UUID: ");
        userMsgSb.append(appUUID);
        userMsgSb.append("\n");
        userMsgSb.append("- ID: ");
        userMsgSb.append(userId);
        return userMsgSb.toString();
    }
	
	/**
	 * 천 단위 구분 기호로 숫자 포맷
	 * @param input - input int
	 * @return - value 1,000 from 1000
	 */
	public static String numberFormat(int input){
		// Uses the default locale's grouping, so 1234567 becomes "1,234,567" in locales that use
		// commas.
		return String.format("%,d", input);
	}
	
	/**
	 * dp를 픽셀로 변환
	 * @param dp - input dp
	 * @param context - current context
	 * @return 픽셀 사이즈
	 */
	public static int dpToPx(int dp, Context context) {
		// Rounds to the nearest pixel: 16 dp at density 2.75 gives 44.
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	/**
	 * dp -> 픽셀 변환
	 * @param dp - in dp
	 * @param context - current context
	 * @return 픽셀 사이즈
	 */
	public static float convertDpToPixel(float dp, Context context){
		// Scales by densityDpi / 160 without rounding: 16 dp at 440 dpi gives 16 * 2.75 = 44.0.
		return dp * ((float)context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
	}

    // 세로로 긴 화면(세로/가로 비율 2.3 초과)에서는 0.8배로 축소
    public static int scaledDp(int originDp, Context context){
        // Density cancels out, so the result is about originDp * 2.8, further reduced when
        // height/width exceeds 2.3. At density 3, 10 dp gives 30 px, then 30 * 2.8 / 3 = 28, or 22
        // after the 0.8 factor. The pixel sizes follow the current orientation.
        int resultDp = dpToPx(originDp, context);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float ratio = metrics.density;
        float screenRatio = (metrics.heightPixels / ratio) / (metrics.widthPixels / ratio);
        return Math.round((resultDp * 2.8f / ratio * (screenRatio > 2.3f ? 0.8f : 1f)));
    }
	
	/**
	 * 에러 로깅
	 * @param e - exception
	 */
	public static void logException(Throwable e) {
		try {
			// Any exception from Crashlytics is swallowed, so logging never affects the caller.
			FirebaseCrashlytics.getInstance().recordException(e);
		} catch (Exception ignored) {
		}
    }
    
    /**
	 * millis to 초
	 * @param millis - 밀리초
	 * @return 초
	 */
	public static long convertMillisToSec(long millis) {
	        // Integer division truncates: 1999 ms gives 1.
	        return millis / 1000;
	}
	
	/**
	 * 키보드 사용하기
	 * @param activity - 현재액티비티
	 * @param view - 키보드를 올릴 에디트 텍스트
	 */
	public static void showKeyboard(Activity activity, View view){
		InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}
	
	/**
	 * 키보드 닫기
	 * @param activity - 현재액티비티
	 */
	public static void hideKeyboard(Activity activity){
		InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		View currentFocusedView = activity.getCurrentFocus();
		if (currentFocusedView != null) {
			// Only hides when some view has focus; with none focused the keyboard is left as it
			// is.
			inputManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
		}
	}
	
	/**
	 * 숫자 + - #- > E.164 파싱
	 * @param context - 컨텍스트
	 * @param number - 입력번호
	 * @return 전화번호
	 */
	public static String formatPhoneNoE164(Context context, String number){
		TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
        // The network country ISO is lower-case and is upper-cased as the parser's default region;
        // it is empty without a network, leaving only numbers that start with + parseable. With
        // region KR, "01012345678" formats as "+821012345678". A parse failure returns null.
        String countryISO = telephonyManager.getNetworkCountryIso();
		String phoneNo = WalkOnCompatUtils.formatPhoneNo(context, number);
        String e164Number = null;

        try{
	        PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
	        com.google.i18n.phonenumbers.Phonenumber.PhoneNumber phoneNumber = phoneNumberUtil.parse(phoneNo, countryISO.toUpperCase());
	        e164Number = phoneNumberUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.E164);
        } catch (NumberParseException e){
            e.printStackTrace();
        }
        return e164Number;
    }
	
	/**
	 * 전화번호 숫자값(+ # * 포함)만 리턴
	 * @param number - 입력번호
	 * @return 전화번호
	 */
	public static String convertNormalizedPhoneNumber(String number) {
        if (number == null) return null;
        // Keeps only digits, +, * and #: "(010) 1234-5678" becomes "01012345678".
        return number.replaceAll("[^\\+\\*\\#0-9]", "");
    }
	
    /**
     * 로컬 캐시(SP) 삭제
     * @param context - 현재 컨텍스트
     */
    public static void clearSp(Context context) {
			// Clears three stores: the default preferences, PrefManager's store and the secret
			// preferences; apply writes the first asynchronously.
			getSp(context).edit().clear().apply();
			PrefManager.getInstance(context).clear();
			WalkOnAccountUtils.SecretPrefManager.getInstance(context).clear();
    }
    
    /**
     * 기본 SP
     * @param context - 현재 컨텍스트
     * @return sp
     */
    public static SharedPreferences getSp(Context context) {
    	return PreferenceManager.getDefaultSharedPreferences(context);
    }
    
    /**
     * 위치 모드 확인(기지국/gps)
     * @return locationprovider
     */
    public static String getLocationProviderType() {
        // An unset mode defaults to 1 and reports "mobile network"; values other than 0 or 1
        // report "N/A".
        int geoMode = PrefManager.getInstance().getInt("setting_geo_mode", 1);
    	String type = "N/A";
    	switch (geoMode) {
        case 0:
            type = "gps";
            break;
        case 1:
            type = "mobile network";
            break;
    }
    return type;
    }

    /**
     * 작업 실행 시각(부팅 후 경과시간/UTC) 저장
     */
    public static void saveIntervalTaskTime(String TAG, Context context){
        // Stores two longs. The key TAG holds elapsedRealtime, which is monotonic but resets on
        // reboot, and TAG + "Utc" holds wall-clock millis. For example, "Sync" writes keys "Sync"
        // and "SyncUtc".
        String tagUtc = String.format("%s%s", TAG, "Utc");
        long elapsedRealTime = SystemClock.elapsedRealtime();
        long timeMillis = System.currentTimeMillis();
        getSp(context).edit()
                .putLong(TAG, elapsedRealTime)
                .putLong(tagUtc, timeMillis)
                .apply();
    }
    
}
