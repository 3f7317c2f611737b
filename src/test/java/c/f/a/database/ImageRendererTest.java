/*
 * Robolectric tests that render a 900x600 orange JPEG, with a 200x200 blue profile photo, through
 * every design. setUp writes both files fresh before each test. The helper render builds a
 * ShareItem with black text, a green background and the given design, so assertions can look for
 * exact background pixels.
 */
package c.f.a.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.zennerel.politicalbanners.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.storage.ProfileEntity;
import app.storage.ShareItem;

/** ImageRenderer: the eight designs, the fallback design, optional lines and colours. */
@RunWith(RobolectricTestRunner.class)
public class ImageRendererTest {
    /**
     * Same colour as the "#FF00AA00" colorBg in render, so a pixel equal to BG shows a background
     * fill.
     */
    private static final int BG = 0xFF00AA00;
    private String picture;
    private ProfileEntity profile;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        File files = TestSupport.app().getFilesDir();
        picture = TestSupport.writeImage(new File(files, "pic.jpeg"), 900, 600, Color.rgb(200, 120, 40), Bitmap.CompressFormat.JPEG).getPath();
        TestSupport.writeImage(new File(files, "ProfileImages/p.png"), 200, 200, Color.BLUE, Bitmap.CompressFormat.PNG);
        profile = new ProfileEntity("Asha", "Rao", "Mayor of Pune", "p.png");
    }

    private Bitmap render(Integer design) {
        return ImageRenderer.render(picture, new ShareItem("k", "s", 1L, "#FF000000", "#FF00AA00", design), TestSupport.app(), profile);
    }

    @Test
    public void eachDesignDrawsItsOwnBannerInTheItemColoursAndUnknownDesignsDrawDesignOne() {
        List<Bitmap> designs = new ArrayList<>();
        for (int d = 1; d <= 8; d++) {
            Bitmap banner = render(d);
            assertEquals(900, banner.getWidth());
            for (Bitmap other : designs) {
                assertFalse("design " + d, banner.sameAs(other));
            }
            designs.add(banner);
        }
        // A null or unknown design must fall back to exactly the first design's pixels.
        assertTrue(render(null).sameAs(designs.get(0)));
        assertTrue(render(42).sameAs(designs.get(0)));

        Bitmap one = designs.get(0);
        // JPEG compression shifts the picture's colour, hence the tolerance of 6 on red.
        assertEquals(200, Color.red(one.getPixel(450, 300)), 6);
        // At 900 px wide, (899, 601) lies just inside the band below the 600 px picture.
        assertEquals(BG, one.getPixel(899, 601));
        Bitmap three = designs.get(2);
        // With a short profile, design 3's card fits inside the picture, so the height stays 600.
        // The probe sits 5 px above the card's lower edge, which is 36 px (4% of 900) up from the
        // bottom, and left of its right edge at 864.
        assertEquals(600, three.getHeight());
        assertEquals(BG, three.getPixel(855, 600 - 36 - 5));
        // Design 7 puts the header at the top, so the very first rows are background.
        assertEquals(BG, designs.get(6).getPixel(899, 1));
    }

    @Test
    public void optionalLinesAreDrawnOnlyWhenSet() {
        Bitmap plain1 = render(1);
        Bitmap plain7 = render(7);
        // With no social ids design 7 has no footer, so the bottom row is still picture.
        assertNotEquals(BG, plain7.getPixel(450, plain7.getHeight() - 1));

        profile.designationLine02 = "President of the Municipal Corporation Standing Committee";
        profile.facebookId = "asha.rao";
        profile.twitterId = "asharao";
        profile.instagramId = "asha_rao";
        profile.whatsappId = "9876543210";
        Bitmap full1 = render(1);
        Bitmap full7 = render(7);
        // The long second designation and the four ids add lines, so both the band and the footer
        // grow taller.
        assertTrue(full1.getHeight() > plain1.getHeight());
        assertTrue(full7.getHeight() > plain7.getHeight());
        assertEquals(BG, full7.getPixel(899, full7.getHeight() - 1));
    }
}
