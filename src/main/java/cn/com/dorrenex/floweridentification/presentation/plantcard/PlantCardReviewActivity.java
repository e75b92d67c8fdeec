/*
 * Shows a picture generated on the server for a chosen template and organisation. start packs
 * templateId, orgLogo and name into the intent. onCreate reads them back and sends them in a
 * PlantFiveCreateBody through diariesService.plantFiveCreate, while the progress bar stays
 * visible. It then loads the large URL of the returned picture into reviewImage. Tapping the image
 * closes the screen.
 */
package cn.com.dorrenex.floweridentification.presentation.plantcard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.presentation.BaseFragmentActivity;
import cn.com.dorrenex.floweridentification.utils.NbzGlide;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import zenvavik.bean.PlantFiveCreate;
import zenvavik.bean.PlantFiveCreateBody;
import zenvavik.service.Services;

public class PlantCardReviewActivity extends BaseFragmentActivity {

    @BindView(R.id.review_image)
    ImageView reviewImage;
    @BindView(R.id.load_image)
    ProgressBar loadImage;
    private String orgLogo;
    private String orgName;
    private int templateId;

    /**
     * These keys must match the ones onCreate reads; the name argument is stored under "name" and
     * read back into orgName.
     */
    public static void start(Context context, int templateId, String orgLogo, String name) {

        Intent starter = new Intent(context, PlantCardReviewActivity.class);
        starter.putExtra("templateId", templateId);
        starter.putExtra("orgLogo", orgLogo);
        starter.putExtra("name", name);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent(true);
        setContentView(R.layout.activity_plant_card_review);
        ButterKnife.bind(this);

        orgLogo = getIntent().getStringExtra("orgLogo");
        orgName= getIntent().getStringExtra("name");
        // A missing templateId extra becomes -1, and that value is still sent in the request.
        templateId = getIntent().getIntExtra("templateId",-1);
        PlantFiveCreateBody body = new PlantFiveCreateBody();
        body.setTemplateId(templateId);
        body.setOrgLogo(orgLogo);
        body.setOrgName(orgName);
        Services.diariesService.plantFiveCreate(body).enqueue(new ListenerCallback<Response<PlantFiveCreate>>() {
            @Override
            public void onResponse(Response<PlantFiveCreate> response) {
                // The spinner is hidden on success and on error alike. When there is no payload or
                // no picture, the image view is left unchanged.
                loadImage.setVisibility(View.GONE);
                if (response.getPayload() != null && response.getPayload().getPicture() != null) {
                    NbzGlide.withFragmentActivity(PlantCardReviewActivity.this).load(response.getPayload().getPicture().getLargeUrl()).into(reviewImage);
                }
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                loadImage.setVisibility(View.GONE);
            }
        });
        // Tapping the image finishes the activity, whether or not a picture was loaded into it.
        reviewImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();

            }
        });
    }
}
